/*
 * Registers the User and Diary entity types in one requery model named default. The private
 * constructor blocks instantiation.
 */
package diary.beautiful.entity;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class Models {
    public static final EntityModel DEFAULT = new EntityModelBuilder("default")
            .addType(User.$TYPE)
            .addType(Diary.$TYPE)
            .build();

    private Models() {
    }
}

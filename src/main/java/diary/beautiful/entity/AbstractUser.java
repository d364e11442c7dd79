/*
 * Declares the requery entity for the user table. It has an indexed integer key, non-null
 * password, email and name columns, and a unique email. It also holds a creation timestamp and an
 * integer storage value.
 */
package diary.beautiful.entity;

import io.requery.Column;
import io.requery.Entity;
import io.requery.Index;
import io.requery.Key;
import io.requery.Persistable;
import io.requery.Table;

import java.io.Serializable;
import java.sql.Timestamp;

@Entity
@Table(name = "user")
public abstract class AbstractUser implements Persistable, Serializable {
    private static final long serialVersionUID = 1L;

    @Column(name = "user_id")
    @Key
    @Index("user_id_index")
    int userId;
    @Column(name = "password", nullable = false)
    StringBuilder password;
    @Column(name = "email", unique = true, nullable = false)
    String email;
    @Column(name = "user_name", nullable = false)
    String userName;
    @Column(name = "create_time")
    Timestamp createTime;
    @Column(name = "storage")
    int storage;

    /**
     * Each call creates a new UserBuilder, so builds started separately do not share a builder.
     */
    public static UserBuilder builder() {
        return new UserBuilder();
    }

}

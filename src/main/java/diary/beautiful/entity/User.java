/*
 * Describes the user table to requery and exposes a User entity whose getters and setters all
 * route through one EntityProxy. Each static attribute pairs a column with a Property that reads
 * or writes the entity's field directly, and with a second Property that holds that field's
 * PropertyState. $TYPE collects the six attributes together with a factory and a proxy provider.
 * Public accessors call $proxy.get or $proxy.set with an attribute, and the proxy then uses that
 * attribute's Property and state holder. equals, hashCode and toString also defer to the proxy.
 */
package diary.beautiful.entity;

import io.requery.Persistable;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.NumericAttribute;
import io.requery.meta.QueryAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.sql.Timestamp;

/**
* Proxy class for entity of type `User.class`.
*/
public class User extends AbstractUser implements Persistable {

    /**
     * Primary key column user_id, indexed under user_id_index and declared nullable even though
     * the backing field is an int. The IntProperty gives both boxed and primitive access to the
     * same field.
     */
    public static final NumericAttribute<User, Integer> USER_ID = new AttributeBuilder<User, Integer>("user_id", int.class)
    .setProperty(new IntProperty<User>() {

        @Override
        public Integer get(User entity) {
            return entity.userId;
        }

        @Override
        public void set(User entity, Integer value) {
            // A null from the boxed path is dropped and the field keeps its previous value, since
            // an int field cannot hold null. For example, set(entity, null) after setUserId(7)
            // leaves 7.
            if (value != null) {
                entity.userId = value;
            }
        }

        @Override
        public int getInt(User user) {
            return user.userId;
        }

        @Override
        public void setInt(User user, int value) {
            user.userId = value;
        }
    })
    .setPropertyName("userId")
    .setPropertyState(new Property<User, PropertyState>() {

        // The proxy's PropertyState for this attribute is kept in a field of the entity itself, so
        // each instance carries its own tracking state.
        @Override
        public PropertyState get(User entity) {
            return entity.$userId_state;
        }

        @Override
        public void set(User entity, PropertyState value) {
            entity.$userId_state = value;
        }
    })
    .setKey(true)
    .setGenerated(false)
    .setReadOnly(false)
    .setLazy(false)
    .setNullable(true)
    .setUnique(false)
    .setIndexed(true)
    .setIndexNames("user_id_index")
    .buildNumeric();

    /**
     * Non-null, non-unique user_name column backed by a plain String field.
     */
    public static final StringAttribute<User, String> USER_NAME = new AttributeBuilder<User, String>("user_name", String.class)
    .setProperty(new Property<User, String>() {

        @Override
        public String get(User entity) {
            return entity.userName;
        }

        @Override
        public void set(User entity, String value) {
            entity.userName = value;
        }
    })
    .setPropertyName("userName")
    .setPropertyState(new Property<User, PropertyState>() {

        @Override
        public PropertyState get(User entity) {
            return entity.$userName_state;
        }

        @Override
        public void set(User entity, PropertyState value) {
            entity.$userName_state = value;
        }
    })
    .setGenerated(false)
    .setReadOnly(false)
    .setLazy(false)
    .setNullable(false)
    .setUnique(false)
    .buildString();

    /**
     * Built with build() rather than buildString or buildNumeric, so the password column is a
     * generic QueryAttribute over StringBuilder values.
     */
    public static final QueryAttribute<User, StringBuilder> PASSWORD = new AttributeBuilder<User, StringBuilder>("password", StringBuilder.class)
    .setProperty(new Property<User, StringBuilder>() {

        @Override
        public StringBuilder get(User entity) {
            return entity.password;
        }

        @Override
        public void set(User entity, StringBuilder value) {
            entity.password = value;
        }
    })
    .setPropertyName("password")
    .setPropertyState(new Property<User, PropertyState>() {

        @Override
        public PropertyState get(User entity) {
            return entity.$password_state;
        }

        @Override
        public void set(User entity, PropertyState value) {
            entity.$password_state = value;
        }
    })
    .setGenerated(false)
    .setReadOnly(false)
    .setLazy(false)
    .setNullable(false)
    .setUnique(false)
    .build();

    /**
     * The create_time column is typed as a NumericAttribute over Timestamp and accepts null.
     */
    public static final NumericAttribute<User, Timestamp> CREATE_TIME = new AttributeBuilder<User, Timestamp>("create_time", Timestamp.class)
    .setProperty(new Property<User, Timestamp>() {

        @Override
        public Timestamp get(User entity) {
            return entity.createTime;
        }

        @Override
        public void set(User entity, Timestamp value) {
            entity.createTime = value;
        }
    })
    .setPropertyName("createTime")
    .setPropertyState(new Property<User, PropertyState>() {

        @Override
        public PropertyState get(User entity) {
            return entity.$createTime_state;
        }

        @Override
        public void set(User entity, PropertyState value) {
            entity.$createTime_state = value;
        }
    })
    .setGenerated(false)
    .setReadOnly(false)
    .setLazy(false)
    .setNullable(true)
    .setUnique(false)
    .buildNumeric();

    /**
     * email is the only attribute in this type marked unique, and it is non-null.
     */
    public static final StringAttribute<User, String> EMAIL = new AttributeBuilder<User, String>("email", String.class)
    .setProperty(new Property<User, String>() {

        @Override
        public String get(User entity) {
            return entity.email;
        }

        @Override
        public void set(User entity, String value) {
            entity.email = value;
        }
    })
    .setPropertyName("email")
    .setPropertyState(new Property<User, PropertyState>() {

        @Override
        public PropertyState get(User entity) {
            return entity.$email_state;
        }

        @Override
        public void set(User entity, PropertyState value) {
            entity.$email_state = value;
        }
    })
    .setGenerated(false)
    .setReadOnly(false)
    .setLazy(false)
    .setNullable(false)
    .setUnique(true)
    .buildString();

    /**
     * storage handles ints the same way as USER_ID: a boxed null write is ignored, and the
     * primitive path sets the field directly.
     */
    public static final NumericAttribute<User, Integer> STORAGE = new AttributeBuilder<User, Integer>("storage", int.class)
    .setProperty(new IntProperty<User>() {

        @Override
        public Integer get(User entity) {
            return entity.storage;
        }

        @Override
        public void set(User entity, Integer value) {
            if (value != null) {
                entity.storage = value;
            }
        }

        @Override
        public int getInt(User user) {
            return user.storage;
        }

        @Override
        public void setInt(User user, int value) {
            user.storage = value;
        }
    })
    .setPropertyName("storage")
    .setPropertyState(new Property<User, PropertyState>() {

        @Override
        public PropertyState get(User entity) {
            return entity.$storage_state;
        }

        @Override
        public void set(User entity, PropertyState value) {
            entity.$storage_state = value;
        }
    })
    .setGenerated(false)
    .setReadOnly(false)
    .setLazy(false)
    .setNullable(true)
    .setUnique(false)
    .buildNumeric();

    /**
     * Declared after every attribute because static fields initialize in textual order; placed
     * above them, addAttribute would receive nulls. Maps the entity to the table user, caches
     * instances, and creates new entities through the no-argument factory.
     */
    public static final Type<User> $TYPE = new TypeBuilder<>(User.class, "user")
    .setBaseType(AbstractUser.class)
    .setCacheable(true)
    .setImmutable(false)
    .setReadOnly(false)
    .setStateless(false)
    .setView(false)
    .setFactory(new Supplier<User>() {

        @Override
        public User get() {
            return new User();
        }
    })
    .setProxyProvider(new Function<User, EntityProxy<User>>(){

        // Lets requery obtain the proxy already owned by an entity instead of building another
        // one.
        @Override
        public EntityProxy<User> apply(User entity) {
            return entity.$proxy;
        }
    })
    .addAttribute(STORAGE)
    .addAttribute(PASSWORD)
    .addAttribute(USER_ID)
    .addAttribute(USER_NAME)
    .addAttribute(CREATE_TIME)
    .addAttribute(EMAIL)
    .build();

    /**
     * One state field per attribute, read and written only through the setPropertyState holders
     * above.
     */
    private PropertyState $userId_state;

    private PropertyState $userName_state;

    private PropertyState $password_state;

    private PropertyState $createTime_state;

    private PropertyState $email_state;

    private PropertyState $storage_state;

    /**
     * Built per instance from $TYPE, which is already set once the class has initialized. Marked
     * transient, so Java serialization skips it.
     */
    private final transient EntityProxy<User> $proxy = new EntityProxy<>(this, $TYPE);

    /**
     * Unboxes the Integer that the proxy returns for the key column.
     */
    public int getUserId() {
        return $proxy.get(USER_ID).intValue();
    }

    public void setUserId(int value) {
        $proxy.set(USER_ID, Integer.valueOf(value));
    }

    public String getUserName() {
        return $proxy.get(USER_NAME);
    }

    public void setUserName(String value) {
        $proxy.set(USER_NAME, value);
    }

    public StringBuilder getPassword() {
        return $proxy.get(PASSWORD);
    }

    public void setPassword(StringBuilder value) {
        $proxy.set(PASSWORD, value);
    }

    public Timestamp getCreateTime() {
        return $proxy.get(CREATE_TIME);
    }

    public void setCreateTime(Timestamp value) {
        $proxy.set(CREATE_TIME, value);
    }

    public String getEmail() {
        return $proxy.get(EMAIL);
    }

    public void setEmail(String value) {
        $proxy.set(EMAIL, value);
    }

    public int getStorage() {
        return $proxy.get(STORAGE).intValue();
    }

    public void setStorage(int value) {
        $proxy.set(STORAGE, Integer.valueOf(value));
    }

    /**
     * Two Users are equal when their proxies are equal. hashCode uses the same proxy, which keeps
     * it consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof User && ((User) obj).$proxy.equals($proxy);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }
}

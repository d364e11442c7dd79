/*
 * Builds a User with defaults already in place, then lets callers override single fields through
 * chained setters that each return the builder.
 */
package diary.beautiful.entity;

import java.sql.Timestamp;

public class UserBuilder {
    private User user;
    /**
     * The constructor is package-private and fills every field through the entity setters: storage
     * 0, empty email and name, the current time, an empty StringBuilder password, and userId 0.
     */
    UserBuilder() {
        user = new User();
        user.setStorage(0);
        user.setEmail("");
        user.setCreateTime(new Timestamp(System.currentTimeMillis()));
        user.setPassword(new StringBuilder());
        user.setUserName("");
        user.setUserId(0);
    }

    /**
     * Returns the same instance each time, so later chained calls still change a User that was
     * already returned.
     */
    public User build() {
        return this.user;
    }

    public UserBuilder userName(String userName) {
        user.setUserName(userName);
        return this;
    }

    public UserBuilder password(StringBuilder password) {
        user.setPassword(password);
        return this;
    }

    public UserBuilder createTime(Timestamp createTime) {
        user.setCreateTime(createTime);
        return this;
    }

    public UserBuilder email(String email) {
        user.setEmail(email);
        return this;
    }

    public UserBuilder storage(int storage) {
        user.setStorage(storage);
        return this;
    }

    public UserBuilder userId(int userId) {
        user.setUserId(userId);
        return this;
    }
}

/*
 * Opens JDBC connections to the server's MariaDB database. The connection settings are read from
 * system properties once, when the class is initialised, and fall back to local defaults when
 * unset. Each getConnection call opens a new connection, which the caller hands back to close.
 */
package diary.beautiful.protect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 服务器数据库(MariaDB)的连接；地址、用户和密码是设置（系统属性 diary.jdbc.url / user / password）
 */
public class SQLManager {
    private static final String URL = System.getProperty("diary.jdbc.url", "jdbc:mariadb://localhost:3306/diary");
    private static final String USER = System.getProperty("diary.jdbc.user", "diary");
    private static final String PASSWORD = System.getProperty("diary.jdbc.password", "diary");

    public static Connection getConnection() throws SQLException, ClassNotFoundException {
        // Loading the driver class registers it with DriverManager; if the driver is absent, this
        // throws ClassNotFoundException.
        Class.forName("org.mariadb.jdbc.Driver");
        return DriverManager.getConnection(URL, USER, PASSWORD);
    }

    /**
     * Tolerates null, so it can be called from a finally block even when opening failed.
     */
    public static void close(Connection connection) throws SQLException {
        if (connection != null) {
            connection.close();
        }
    }
}

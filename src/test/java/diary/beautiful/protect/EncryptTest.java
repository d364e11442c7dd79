/*
 * Tests Encrypt against the server database reached through SQLManager.getConnection. All rows use
 * the USER id, so clean can delete just them before and after each test. The sql helper runs a
 * statement and reports the first result row as "column1/column2"; serverRow adds a diary's rows
 * to both tables and serverState reads back its type and password. The tests cover sendToServer
 * for a diary with and without server rows, and syncLocked with the network off and on.
 */
package diary.beautiful.protect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.entity.User;
import diary.beautiful.repository.Repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptTest {
    static final int USER = 90417;
    final Context context = RuntimeEnvironment.getApplication();

    /** 在服务器数据库上执行sql，结果集的第一行记为"列1/列2" */
    static String sql(String sql, Object... args) throws Exception {
        // Both the connection and the statement close when the helper returns.
        try (Connection c = SQLManager.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters start at 1, so args[0] binds the first "?".
                ps.setObject(i + 1, args[i]);
            }
            if (!ps.execute()) {
                // INSERT and DELETE give no result set, so they return null.
                return null;
            }
            ResultSet rs = ps.getResultSet();
            rs.next();
            // For a joined row of NUMBER and p1 this gives "NUMBER/p1".
            return rs.getString(1) + "/" + rs.getString(2);
        }
    }

    static void serverRow(int diaryId, String hasPassword, String password) throws Exception {
        sql("INSERT INTO diary (diary_id, user_id, has_password) VALUES (?, ?, ?)", diaryId, USER, hasPassword);
        sql("INSERT INTO user_diary (diary_id, user_id, diary_password) VALUES (?, ?, ?)", diaryId, USER, password);
    }

    static String serverState(int diaryId) throws Exception {
        return sql("SELECT d.has_password, u.diary_password FROM diary d JOIN user_diary u USING (diary_id, user_id)"
                + " WHERE user_id = ? AND diary_id = ?", USER, diaryId);
    }

    @Before
    @After
    public void clean() throws Exception {
        sql("DELETE FROM diary WHERE user_id = ?", USER);
        sql("DELETE FROM user_diary WHERE user_id = ?", USER);
    }

    @Test
    public void sendToServerStoresTypeAndPassword() throws Exception {
        serverRow(1, "NONE", "");
        assertTrue(new Encrypt(PasswordType.MIX, true, context).sendToServer(1, "secret"));
        assertEquals("MIX/secret", serverState(1));
        // Diary 2 has no server row here, so there is nothing to update and the call reports
        // false.
        assertFalse(new Encrypt(PasswordType.MIX, true, context).sendToServer(2, "secret"));
    }

    @Test
    public void syncLockedPushesEveryDiaryOfALocalUserWhenOnline() throws Exception {
        Repository rp = new Repository(context);
        rp.saveUser(User.builder().userId(USER).email("locks@example.com").userName("locks")
                .password(new StringBuilder("x")).build());
        rp.saveDiary(Diary.builder().userId(USER).diaryId(1).path("/1").hasPassword(PasswordType.NUMBER)
                .diaryPassword("p1").build());
        rp.saveDiary(Diary.builder().userId(USER).diaryId(2).path("/2").build());
        serverRow(1, "NONE", "");
        serverRow(2, "GESTURE", "old");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline run.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, syncLocked pushes nothing and diary 1 keeps its server state
        // "NONE/".
        shadowOf(cm).setActiveNetworkInfo(null);
        Encrypt.syncLocked(context, USER);
        assertEquals("NONE/", serverState(1));
        shadowOf(cm).setActiveNetworkInfo(online);
        Encrypt.syncLocked(context, USER);
        // Online, the local NUMBER lock with password p1 reaches the server.
        assertEquals("NUMBER/p1", serverState(1));
        // Diary 2 is unlocked locally, so its server row "GESTURE/old" is reset to NONE with an
        // empty password.
        assertEquals("NONE/", serverState(2));
    }
}

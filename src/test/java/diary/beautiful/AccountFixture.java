/*
 * A JUnit rule that starts the backend server and inserts a user row with a fresh random email.
 * The stored password hash is the one PasswordUtil gives with salt "diary" and MD5. Afterward it
 * deletes that user, any reset codes for the email, and the mail file. Tests read userId and
 * email, read a mailed code with mailedCode, and wait for asynchronous UI results with await.
 */
package diary.beautiful;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import diary.beautiful.protect.SQLManager;
import diary.beautiful.utils.PasswordUtil;

import java.nio.file.*;
import java.sql.*;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** A backend account, password "password1", removed after the test. */
public class AccountFixture extends ExternalResource {
    /**
     * Keeps only the letters a to f of a random UUID, so "3fa1..." becomes "fa...". This leaves
     * the address without digits, which is what lets mailedCode treat every digit in the mail as
     * part of the code.
     */
    public final String email = UUID.randomUUID().toString().replaceAll("[^a-f]", "") + "@test.local";
    public final Path mail = Paths.get("/tmp/diary-mail", email + ".txt");
    public int userId;

    @Override
    protected void before() {
        // The port comes from the backend.port system property.
        backend.BackendServer.start(Integer.getInteger("backend.port"));
        // The hash fills the first placeholder and sql appends the email as the second. The
        // generated key of the inserted row becomes userId.
        userId = sql("INSERT INTO user (password, email) VALUES (?, ?)", new PasswordUtil("diary", "MD5").encode("password1"));
    }

    @Override
    protected void after() {
        // With no values passed, the email is the only parameter.
        sql("DELETE FROM user WHERE email=?");
        sql("DELETE FROM reset_code WHERE email=?");
        mail.toFile().delete();
    }

    // values, then the email, as parameters; gives the new key
    private int sql(String sql, String... before) {
        try (Connection c = SQLManager.getConnection();
             PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            // Values bind to placeholders 1..n in order, and the email always binds to the
            // placeholder after them.
            for (int i = 0; i < before.length; i++) ps.setString(i + 1, before[i]);
            ps.setString(before.length + 1, email);
            ps.executeUpdate();
            ResultSet keys = ps.getGeneratedKeys();
            // Returns 0 when the statement produced no generated key, and the delete calls ignore
            // the result.
            return keys.next() ? keys.getInt(1) : 0;
        } catch (Exception e) {
            // Any connection or SQL failure becomes an AssertionError, so a failing setup or
            // cleanup fails the test.
            throw new AssertionError(e);
        }
    }

    public String mailedCode() throws Exception { // the address has no digits
        return new String(Files.readAllBytes(mail)).replaceAll("\\D", "");
    }

    // idles the main looper until done, at most 20 s
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms and then runs the tasks queued on the main looper, so results
        // posted from network threads reach the UI. There are at most 400 rounds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }
}

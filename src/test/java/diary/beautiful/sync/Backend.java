/*
 * Gives each sync test its own user id on the shared backend, polls for results that arrive
 * asynchronously, and removes what a test leaves behind. start launches the server once and hands
 * out a random id; await lets a test wait on a condition; clean deletes the database rows and
 * uploaded files for that id and the next one.
 */
package diary.beautiful.sync;

import static org.junit.Assert.assertTrue;

import diary.beautiful.protect.SQLManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Comparator;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The running backend stand-in for the sync tests: a user id of their own, and cleanup of what they
 * leave on it.
 */
class Backend {
    /**
     * Reads the same property and default as the server's upload directory, so tests look for
     * uploaded zips where the server writes them.
     */
    static final File FILES = new File(System.getProperty("backend.files.dir", "/tmp/diary-files"));

    static int start() {
        // backend.port must be set, or unboxing the null Integer throws.
        backend.BackendServer.start(Integer.getInteger("backend.port"));
        // Random id in 800000..899999, so each test instance works on rows of its own.
        return 800000 + new Random().nextInt(100000);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, for about 10 seconds; the final check makes a
        // timeout fail the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static void clean(int userId) throws Exception {
        try (Connection c = SQLManager.getConnection()) {
            for (String table : new String[]{"diary", "user_diary"}) {
                // Covers userId + 1 as well, because SyncToolTest uses it as the diary id, so a
                // row stored with the ids swapped is removed too.
                PreparedStatement ps = c.prepareStatement("DELETE FROM " + table + " WHERE user_id IN (?, ?)");
                ps.setInt(1, userId);
                ps.setInt(2, userId + 1);
                ps.executeUpdate();
            }
        }
        Path dir = new File(FILES, String.valueOf(userId)).toPath();
        if (Files.exists(dir)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted.
            Files.walk(dir).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}

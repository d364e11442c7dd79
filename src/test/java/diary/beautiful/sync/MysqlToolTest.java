/*
 * Calls each MysqlTool method once against the backend: add, fetch, update, list and delete. After
 * each write it polls with a read until the change shows. The last lookup runs on an interrupted
 * thread and must throw, so a failed request cannot be mistaken for a missing diary.
 */
package diary.beautiful.sync;

import static diary.beautiful.sync.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.UncheckedIOException;
import java.sql.Timestamp;

@RunWith(RobolectricTestRunner.class)
public class MysqlToolTest {
    private final int userId = Backend.start();
    private final MysqlTool tool = MysqlTool.getTool();

    @After
    public void cleanUp() throws Exception {
        Backend.clean(userId);
    }

    // 五个调用各一次；时间往返不丢毫秒；请求失败（这里是线程被中断）不当作云端没有
    @Test
    public void addGetUpdateListDelete() throws Exception {
        // The value ends in 123 ms; a store that cut it to whole seconds would return ...000 and
        // fail the equality below.
        Timestamp time = new Timestamp(1700000000123L);
        tool.addDiary(new DiaryModel.Builder(5, userId).setDiaryTitle("春游").setSyncTime(time).build());
        await(() -> tool.getDiaryByID(userId, 5) != null);
        assertEquals(time, tool.getDiaryByID(userId, 5).getSyncTime());

        // Fields left unset are null, and the server's update keeps the stored values for those.
        tool.updateDiary(new DiaryModel.Builder(5, userId).setDiaryTitle("春节").build());
        await(() -> "春节".equals(tool.getDiaryByID(userId, 5).getDiaryTitle()));
        // This fresh user has only diary 5, so it is element 0.
        assertEquals("春节", tool.getDiaryListById(userId).get(0).getDiaryTitle());

        tool.deleteDiaryById(5, userId);
        await(() -> tool.getDiaryByID(userId, 5) == null);
        assertEquals(0, tool.getDiaryListById(userId).size());
        // Sets the interrupt flag so the next request fails; the finally clears it so cleanup and
        // later tests run uninterrupted.
        Thread.currentThread().interrupt();
        try {
            assertThrows(UncheckedIOException.class, () -> tool.getDiaryByID(userId, 5));
        } finally {
            Thread.interrupted();
        }
    }
}

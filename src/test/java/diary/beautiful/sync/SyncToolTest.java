/*
 * Drives SyncTool.sync end to end under Robolectric. Each test starts from a diary saved in the
 * local Repository, whose index.html lies under the activity's files dir at userId/diaryId.
 * MysqlTool and HttpTool talk to the real backend, and the test reads the AlertDialog that sync
 * shows. A test calls sync, idles the main looper until a new dialog appears, clicks a button,
 * then polls until the local files and server rows settle. Cleanup removes the server rows and
 * uploaded zips.
 */
package diary.beautiful.sync;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static diary.beautiful.sync.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import diary.beautiful.entity.Diary;
import diary.beautiful.repository.Repository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;

@RunWith(RobolectricTestRunner.class)
public class SyncToolTest {
    /**
     * Written to index.html in setup and compared byte for byte after each download.
     */
    private static final String TEXT = "<html><body><p>春游</p><p>湖边的柳树</p></body></html>";
    private final int userId = Backend.start();
    /**
     * Differs from userId, so a lookup with swapped ids must find nothing.
     */
    private final int diaryId = userId + 1;
    private Activity activity;
    private File dir;
    private File index;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = new File(activity.getFilesDir(), userId + "/" + diaryId);
        index = new File(dir, "index.html");
        dir.mkdirs();
        Files.write(index.toPath(), TEXT.getBytes("UTF-8"));
        new Repository(activity).saveDiary(Diary.builder().userId(userId).diaryId(diaryId)
                .path(dir.getPath()).diaryTitle("春游").build());
    }

    @After
    public void cleanUp() throws Exception {
        Backend.clean(userId);
    }

    // 查询在后台：sync立即返回，对话框等主线程空闲时才出现
    private AlertDialog sync() throws InterruptedException {
        // The earlier dialog is kept so a new one is recognised by identity; a stale dialog would
        // otherwise end the wait at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        SyncTool.getTool().sync(activity, userId, diaryId);
        // No new dialog right after the call, because posted main-thread work runs only when the
        // looper is idled.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        await(() -> {
            // Each poll runs pending main-looper tasks, so the result posted by the background
            // query can show its dialog.
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // 取消不动云端；上传后服务端有表项和zip，再次同步按同步时间提示较新的一方，可上传可下载，
    // 下载恢复删掉的文件，之前的同步都没改云端表项
    @Test
    public void neverSyncedUploadThenDownload() throws Exception {
        // Neutral cancels; the half-second pause gives any upload the click set off time to reach
        // the server before the next sync reports the state there.
        sync().getButton(BUTTON_NEUTRAL).performClick();
        Thread.sleep(500);
        AlertDialog dialog = sync();
        assertEquals("云端没有此日记，只有上传", shadowOf(dialog).getMessage().toString());
        // Positive downloads, so it is disabled while the server has no entry.
        assertFalse(dialog.getButton(BUTTON_POSITIVE).isEnabled());
        upload(dialog);
        assertEquals("春游", MysqlTool.getTool().getDiaryByID(userId, diaryId).getDiaryTitle());
        // Swapped arguments find nothing, which shows the ids were not stored reversed.
        assertNull(MysqlTool.getTool().getDiaryByID(diaryId, userId));

        // Local sync times one second either side of the server's decide which side the dialog
        // calls newer: serverTime + 1000 gives the local-newer message, serverTime - 1000 the
        // server-newer one.
        long serverTime = MysqlTool.getTool().getDiaryByID(userId, diaryId).getSyncTime().getTime();
        assertEquals("本地日记版本较新，请选择同步方式", shadowOf(syncedAt(serverTime + 1000)).getMessage().toString());
        dialog = syncedAt(serverTime - 1000);
        assertEquals("云端日记版本较新，请选择同步方式", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(BUTTON_POSITIVE).isEnabled());
        assertTrue(dialog.getButton(BUTTON_NEGATIVE).isEnabled());
        // Deleting the file first means the content check can pass only if the download restored
        // it.
        index.delete();
        download(dialog);
        assertEquals(serverTime, MysqlTool.getTool().getDiaryByID(userId, diaryId).getSyncTime().getTime());
    }

    // 把本地同步时间改为time后同步
    private AlertDialog syncedAt(long time) throws Exception {
        Repository rp = new Repository(activity);
        // Writes the new sync time straight into the local store, so the next sync compares it
        // with the server's.
        Diary local = rp.getDiaryByDiaryId(diaryId);
        local.setSyncTime(new Timestamp(time));
        rp.getDataStore().update(local);
        return sync();
    }

    // 本地没有日记目录：只能下载
    @Test
    public void noLocalFolderOffersDownloadOnly() throws Exception {
        upload(sync());
        // The file goes first because Files.delete fails on a directory that is not empty.
        Files.delete(index.toPath());
        Files.delete(dir.toPath());
        AlertDialog dialog = sync();
        assertEquals("本地没有此日记，只能下载", shadowOf(dialog).getMessage().toString());
        // Negative uploads, which is impossible without a local folder.
        assertFalse(dialog.getButton(BUTTON_NEGATIVE).isEnabled());
        download(dialog);
    }

    // 查询期间页面关闭：不再弹出对话框
    @Test
    public void closedScreenGetsNoDialog() throws Exception {
        SyncTool.getTool().sync(activity, userId, diaryId);
        // Finishes the activity right after sync returns, before the query can answer.
        activity.finish();
        // Waits until the background query has posted work to the main looper, then runs it.
        await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric resets the latest dialog between tests, so null means this sync showed none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // 点击不等下载（等zip的一次间隔就是1秒）：解压在后台，zip删掉时已完成
    private void download(AlertDialog dialog) throws Exception {
        long start = System.currentTimeMillis();
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Timed around performClick alone, so the click must hand the download off instead of
        // running it.
        assertTrue(System.currentTimeMillis() - start < 1000);
        // Finished once index.html exists and the zip beside the folder is gone.
        await(() -> index.exists() && !new File(dir.getPath() + ".zip").exists());
        assertEquals(TEXT, new String(Files.readAllBytes(index.toPath()), "UTF-8"));
    }

    private void upload(AlertDialog dialog) throws InterruptedException {
        dialog.getButton(BUTTON_NEGATIVE).performClick();
        // The test expects an uploaded zip at <files>/<userId>/<diaryId>.zip on the server.
        File zip = new File(Backend.FILES, userId + "/" + diaryId + ".zip");
        await(() -> zip.isFile() && !new File(dir.getPath() + ".zip").exists());
        // The row may show up after the file, so a second wait requires a row that has a sync
        // time.
        await(() -> {
            DiaryModel server = MysqlTool.getTool().getDiaryByID(userId, diaryId);
            return server != null && server.getSyncTime() != null;
        });
    }
}

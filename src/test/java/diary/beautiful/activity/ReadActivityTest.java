/*
 * Tests the diary reader against a real stored page. Before each test, writeDiary writes
 * index.html under the storage location at 6/1, saves the matching diary row and loads user 6,
 * diary 1, the page path and an unlocked state into GlobalApplication. open() then starts
 * ReadActivity, which takes all of this from the application. The tests check the page that is
 * loaded, edit, share, delete, and where the lock button leads in each state.
 */
package diary.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;
import diary.beautiful.storage.Storage;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    /**
     * The application object is shared by the tests and the screens, so values set on it here are
     * what ReadActivity reads.
     */
    private final GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
    private final Repository repository = new Repository(app);
    private File dir;

    @Before
    public void writeDiary() throws Exception {
        // 与EditorActivity新建时相同的位置：存储位置/userId/diaryId
        dir = new File(new Storage(app).chooseFileLocation(), "6/1");
        new Storage(app).saveContent(ByteBuffer.wrap("<html><body><p>hello</p></body></html>".getBytes()), dir.getPath(), "index.html");
        repository.saveDiary(Diary.builder().userId(6).diaryId(1).path(dir.getPath()).diaryTitle("t").build());
        app.setUserId(6);
        app.setDiaryId(1);
        // The url is read back from the repository, so it is the directory path saved with the
        // diary row.
        app.setUrl(repository.getFilePathByDiaryId(1));
        app.setLocked(false);
    }

    private ReadActivity open() {
        return Robolectric.buildActivity(ReadActivity.class).setup().get();
    }

    @Test
    public void showsTheDiaryPageAndEditOpensTheEditorOnIt() {
        ReadActivity activity = open();
        WebView web = activity.findViewById(R.id.web);
        assertEquals("file:///" + dir.getPath() + "/index.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.button_edit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The edit button opens the editor in edit mode, and the editor loads "hello" back from
        // the saved HTML.
        assertTrue(next.getBooleanExtra("isEdit", false));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        assertEquals("hello", editor.arEditor.getARE().getText().toString().trim());
    }

    @Test
    public void shareWritesThePictureIntoTheExternalCache() {
        ReadActivity activity = open();
        WebView web = activity.findViewById(R.id.web);
        // Robolectric的WebView不排版网页，用最小尺寸代替网页内容的尺寸
        web.setMinimumWidth(40);
        web.setMinimumHeight(60);
        activity.findViewById(R.id.button_share).performClick();
        // The toast reads "图片已保存至" followed by the file path; removing the prefix leaves the path
        // to check.
        String path = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(path, path.startsWith(activity.getExternalCacheDir().getPath()));
        // A non-empty file shows the picture was actually written rather than just named.
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void deleteRemovesTheDiaryFromTheListAndItsFile() {
        open().findViewById(R.id.button_delete).performClick();
        // Delete removes both the diary row and the index.html file on disk.
        assertTrue(repository.getDiaryListByUserId(6).isEmpty());
        assertFalse(new File(dir, "index.html").exists());
    }

    @Test
    public void lockOpensChoosingForUnlockedAndItsCheckScreenForLocked() {
        ReadActivity activity = open();
        activity.findViewById(R.id.button_lock).performClick();
        assertEquals(ChoosingLockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the diary is stored as NUMBER and the app is marked locked, the same button starts
        // the number check screen in UNLOCK mode.
        repository.updateHasPasswordByDiaryId(1, PasswordType.NUMBER);
        app.setLocked(true);
        activity = open();
        activity.findViewById(R.id.button_lock).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumberPasswordCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BaseCheckActivity.UNLOCK, next.getIntExtra("isLock", 0));
    }
}

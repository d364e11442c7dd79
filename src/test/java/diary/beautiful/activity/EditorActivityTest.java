/*
 * Drives the rich-text diary editor through the Intent built by EntitySerializableHelper plus an
 * isEdit flag. A new diary must be written as index.html in a userId/diaryId folder and listed
 * with the title and tag typed into the save dialog. An edit must load the existing file, write
 * the new text back to it, and change only the row's title and tag. Leaving with unsaved text must
 * offer save, discard or cancel.
 */
package diary.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import diary.beautiful.R;
import diary.beautiful.entity.Diary;
import diary.beautiful.repository.Repository;
import diary.beautiful.storage.Storage;
import diary.beautiful.utils.EntitySerializableHelper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /**
     * The assertions rely on this repository seeing the same rows the activity writes.
     */
    private final Repository repository = new Repository(RuntimeEnvironment.getApplication());

    private EditorActivity open(Diary diary, boolean isEdit) {
        Intent intent = EntitySerializableHelper.serializeDiary(diary).putExtra("isEdit", isEdit);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    /**
     * Taps save, fills the title and tag fields in the dialog that appears, and confirms. It then
     * idles the main looper so queued save work finishes before any assertion runs.
     */
    static void saveWith(EditorActivity activity, String title, String tag) {
        activity.findViewById(R.id.editor_save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.diary_diaryTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.diary_diaryTag)).setText(tag);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newDiaryIsWrittenToItsFolderAndListedWithTitle() throws Exception {
        // An existing row with id 4 for user 7 means the new diary is expected to get id 5, one
        // past it.
        repository.saveDiary(Diary.builder().userId(7).diaryId(4).path("/old").build());
        // A builder Diary with only userId set stands for a brand-new diary in this test.
        EditorActivity activity = open(Diary.builder().userId(7).build(), false);
        activity.arEditor.getARE().setText("first paragraph\nsecond paragraph");
        saveWith(activity, "My day", "life");

        // The file is stored under the storage root as userId/diaryId, so 7/5/index.html here.
        File html = new File(new Storage(activity).chooseFileLocation(), "7/5/index.html");
        String saved = new String(Files.readAllBytes(html.toPath()));
        // The saved HTML must start with a viewport meta tag and keep both paragraphs in order.
        // The (?s) flag lets "." match across the newline between them.
        assertTrue(saved, saved.startsWith("<html><head><meta name=\"viewport\""));
        assertTrue(saved, saved.matches("(?s).*first paragraph.*second paragraph.*"));
        List<Diary> list = repository.getDiaryListByUserId(7);
        // User 7 now has two rows, the seeded one and then the new one at index 1, which carries
        // the dialog's title, tag and id.
        assertEquals(2, list.size());
        assertEquals("My day", list.get(1).getDiaryTitle());
        assertEquals("life", list.get(1).getDiaryTag());
        assertEquals(5, list.get(1).getDiaryId());
    }

    @Test
    public void editReadsTheFileAndUpdatesOnlyTitleAndTag() throws Exception {
        // Seeds a one-paragraph file in filesDir/3/2 and a row pointing to it. A second row for
        // the same user shows that editing adds no row.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "3/2");
        Storage storage = new Storage(RuntimeEnvironment.getApplication());
        storage.saveContent(ByteBuffer.wrap("<html><body><p>hello world</p></body></html>".getBytes()), dir.getPath(), "index.html");
        repository.saveDiary(Diary.builder().userId(3).diaryId(2).path(dir.getPath()).diaryTitle("old").build());
        repository.saveDiary(Diary.builder().userId(3).diaryId(5).path("/other").build());

        EditorActivity activity = open(Diary.builder().userId(3).diaryId(2).path(dir.getPath()).build(), true);
        EditText text = activity.arEditor.getARE();
        // Opening an edit loads the HTML into the editor as plain text, and trim drops whitespace
        // around it.
        assertEquals("hello world", text.getText().toString().trim());
        text.setText("hello diary");
        saveWith(activity, "new", "tag");

        // The same index.html in the same folder now holds the new text.
        assertTrue(new String(storage.readContent(dir.getPath(), "index.html").array()).contains("hello diary"));
        Diary row = repository.getDiaryByDiaryId(2);
        assertEquals("new", row.getDiaryTitle());
        assertEquals("tag", row.getDiaryTag());
        // Still two rows for the user, so the edit updated the row in place.
        assertEquals(2, repository.getDiaryListByUserId(3).size());
    }

    @Test
    public void backWithUnsavedChangesAsksSaveDiscardOrCancel() {
        EditorActivity activity = open(Diary.builder().userId(1).build(), false);
        activity.arEditor.getARE().setText("draft");
        // Back with unsaved text opens a dialog instead of leaving the screen.
        activity.findViewById(R.id.editor_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button cancels, so the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // The second back press uses the negative button, which discards the draft and finishes
        // the activity.
        activity.findViewById(R.id.editor_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

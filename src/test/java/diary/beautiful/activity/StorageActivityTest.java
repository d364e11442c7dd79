/*
 * Tests the storage pie chart: the one button toggles slice labels, and the first slice's value is
 * the size of the user's saved diary. A diary is first written through EditorActivity and
 * EditorActivityTest.saveWith so its file exists on disk, then StorageActivity is opened with a
 * userId extra.
 */
package diary.beautiful.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import diary.beautiful.R;
import diary.beautiful.entity.Diary;
import diary.beautiful.repository.Repository;
import diary.beautiful.utils.EntitySerializableHelper;

import java.io.File;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {
    private static List<SliceValue> slices(StorageActivity a) {
        return ((PieChartView) a.findViewById(R.id.piechart)).getPieChartData().getValues();
    }

    private static StorageActivity open(int userId) {
        return Robolectric.buildActivity(StorageActivity.class, new Intent().putExtra("userId", userId)).setup().get();
    }

    @Test
    public void oneTogglesTheLabels() {
        // Opened without a userId extra; only the label toggle is checked here.
        StorageActivity a = Robolectric.buildActivity(StorageActivity.class).setup().get();
        PieChartView chart = a.findViewById(R.id.piechart);
        assertTrue(chart.getPieChartData().hasLabels());
        a.findViewById(R.id.one).performClick();
        assertFalse(chart.getPieChartData().hasLabels());
    }

    @Test
    public void usedSliceIsTheUsersDiaryFolder() {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, EntitySerializableHelper
                .serializeDiary(Diary.builder().userId(7).build()).putExtra("isEdit", false)).setup().get();
        editor.arEditor.getARE().setText("湖边的柳树");
        EditorActivityTest.saveWith(editor, "春游", "出游");
        String path = new Repository(editor).getDiaryListByUserId(7).get(0).getPath();
        long bytes = new File(path, "index.html").length();
        assertTrue(bytes > 0);
        // The first slice holds the used bytes, equal to the length of the saved index.html.
        assertEquals(bytes, slices(open(7)).get(0).getValue(), 0);

        // User 8 has no diaries, so the used slice is 0 and the labels read 0% used and 100%
        // unused.
        List<SliceValue> none = slices(open(8));
        assertEquals(0, none.get(0).getValue(), 0);
        assertEquals("用户已使用0%", String.valueOf(none.get(0).getLabelAsChars()));
        assertEquals("用户未使用100%", String.valueOf(none.get(1).getLabelAsChars()));
    }
}

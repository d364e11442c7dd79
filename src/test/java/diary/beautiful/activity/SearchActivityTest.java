/*
 * Tests search from the input box through to the results screen and the search history. setUp
 * saves three diaries with ListActivityTest.save, stores user 7 in GlobalApplication and opens
 * SearchActivity with the "userid" extra. search types text and sends the keyboard's search
 * action, returning the started Intent. results starts SearchResultActivity from that Intent so
 * the rows can be read with ListActivityTest.titles.
 */
package diary.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchActivityTest {
    private SearchActivity activity;
    private EditText box;

    @Before
    public void setUp() {
        Repository rp = new Repository(RuntimeEnvironment.getApplication());
        // "春" matches the first two titles and "工" only the third, which gives the expected
        // results below.
        ListActivityTest.save(rp, 1, "春游", "出游", "2024-05-10 09:00:00", PasswordType.NONE);
        ListActivityTest.save(rp, 2, "春节", "节日", "2024-05-10 21:00:00", PasswordType.NONE);
        ListActivityTest.save(rp, 3, "工作", "出游", "2024-05-11 09:00:00", PasswordType.NONE);
        // 列表页面已把当前用户记在GlobalApplication里
        ((GlobalApplication) RuntimeEnvironment.getApplication()).setUserId(7);
        activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("userid", 7)).setup().get();
        box = activity.findViewById(R.id.et_search);
    }

    private Intent search(String text) {
        box.setText(text);
        // Search is triggered by the keyboard's search action, not by a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(activity).getNextStartedActivity();
    }

    private SearchResultActivity results(Intent next) {
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
    }

    @Test
    public void searchListsDiariesWithTheTextInTheTitle() {
        SearchResultActivity result = results(search("春"));
        assertEquals(7, result.application.getUserId());
        // 春节 (21:00) comes before 春游 (09:00) on the same day, so results are listed latest first.
        assertEquals(Arrays.asList("春节", "春游"), ListActivityTest.titles(result.findViewById(R.id.result_recycler_view)));
        result.mRecyclerView.getChildAt(0).performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.search_result_back).performClick();
        assertTrue(result.isFinishing());

        assertEquals(Collections.singletonList("工作"),
                ListActivityTest.titles(results(search("工")).findViewById(R.id.result_recycler_view)));
        // Empty text starts no search.
        assertNull(search(""));
    }

    @Test
    public void historyIsRecordedOnceNarrowedPickedAndCleared() {
        search("春");
        // Searching the same text twice still records one history row.
        search("春");
        ListView history = activity.findViewById(R.id.search_history);
        assertEquals(1, history.getCount());
        box.setText("工");
        // Typing narrows history to entries containing the text: "工" matches none, and clearing
        // the box shows the "春" row again.
        assertEquals(0, history.getCount());
        box.setText("");
        assertEquals(1, history.getCount());

        history.performItemClick(null, 0, 0);
        // Picking a history row searches again with its text in the "content" extra.
        assertEquals("春", shadowOf(activity).getNextStartedActivity().getStringExtra("content"));
        activity.findViewById(R.id.search_clear).performClick();
        assertEquals(0, history.getCount());
        activity.findViewById(R.id.search_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

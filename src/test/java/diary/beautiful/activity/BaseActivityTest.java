/*
 * Writes three diaries through Repository and checks that BaseActivity's query helpers read the
 * same rows back. The helpers search by user and title fragment, by user and tag, and by user and
 * creation day. It also checks that MainAdapter counts the title results.
 */
package diary.beautiful.activity;

import static org.junit.Assert.assertEquals;

import diary.beautiful.Adapter.MainAdapter;
import diary.beautiful.R;
import diary.beautiful.entity.Diary;
import diary.beautiful.repository.Repository;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void rawQueriesReadTheRowsRepositoryWrote() throws Exception {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        // The theme is applied to the not-yet-created activity, so the layout is inflated under it
        // when create() runs.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        BaseActivity activity = controller.create().get();
        Repository rp = new Repository(activity);
        Timestamp day = Timestamp.valueOf("2018-11-13 22:22:22");
        // Rows 1 and 3 both have titles starting with 春 and the same creation day. Row 3 belongs
        // to user 2, so only row 1 matches user 1 in both the title query and the day query.
        rp.saveDiary(Diary.builder().userId(1).diaryId(1).diaryTitle("春游").diaryTag("游").path("/1")
                .diaryCreateTime(day).build());
        rp.saveDiary(Diary.builder().userId(1).diaryId(2).diaryTitle("工作").diaryTag("工").path("/2").build());
        rp.saveDiary(Diary.builder().userId(2).diaryId(3).diaryTitle("春节").diaryTag("工").path("/3")
                .diaryCreateTime(day).build());

        List<Diary> byTitle = activity.queryData(activity, 1, "春");
        assertEquals(1, byTitle.size());
        // The creation timestamp must survive the write and the read unchanged.
        assertEquals(day, byTitle.get(0).getDiaryCreateTime());
        MainAdapter adapter = new MainAdapter(activity);
        adapter.notifyDiarySetChanged(byTitle);
        assertEquals(1, adapter.getItemCount());
        // Tag 工 is on rows 2 and 3, but user 1 owns only row 2, titled 工作.
        assertEquals("工作", activity.queryDataByTag(activity, 1, "工").get(0).getDiaryTitle());
        // The day query receives the parsed date 2018-11-13 and matches row 1, created at 22:22:22
        // that day. Row 2 has no creation time at all.
        assertEquals("春游", activity.queryCalendar(activity, 1, activity.dateFormatForSelect.parse("2018-11-13"))
                .get(0).getDiaryTitle());
    }
}

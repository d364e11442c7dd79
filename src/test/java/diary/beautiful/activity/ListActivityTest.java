/*
 * Seeds three diaries for user 7 and drives the list screen on a tall (h1000dp) configuration so
 * every row is laid out as a RecyclerView child. Rows must open the reader, or the number-password
 * screen for a locked diary. The write button must pass the userId to the editor, and a restart
 * must reload the list. The tag spinner and a calendar tap must each narrow the list.
 */
package diary.beautiful.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import diary.beautiful.R;
import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ListActivityTest {
    private Repository rp;
    private ActivityController<ListActivity> controller;

    /**
     * Every row belongs to user 7 with path /d/<id>. The time string goes through
     * Timestamp.valueOf, for example "2024-05-10 09:00:00".
     */
    static void save(Repository rp, int id, String title, String tag, String time, PasswordType type) {
        rp.saveDiary(Diary.builder().userId(7).diaryId(id).diaryTitle(title).diaryTag(tag)
                .path("/d/" + id).hasPassword(type).diaryCreateTime(Timestamp.valueOf(time)).build());
    }

    @Before
    public void setUp() {
        rp = new Repository(RuntimeEnvironment.getApplication());
        // Rows 1 and 2 share 10 May, one in the morning and one in the evening. Rows 1 and 3 share
        // the tag 出游, and row 2 is number-locked.
        save(rp, 1, "春游", "出游", "2024-05-10 09:00:00", PasswordType.NONE);
        save(rp, 2, "春节", "节日", "2024-05-10 21:00:00", PasswordType.NUMBER);
        save(rp, 3, "工作", "出游", "2024-05-11 09:00:00", PasswordType.NONE);
        controller = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("userId", 7)).setup();
    }

    private List<String> titles() {
        return titles(controller.get().findViewById(R.id.recycler_view));
    }

    /**
     * Idles the looper first so pending adapter updates are laid out, then reads each child's
     * title in display order. Only rows that have been laid out are counted.
     */
    static List<String> titles(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> t = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            t.add(((TextView) rv.getChildAt(i).findViewById(R.id.main_list_content)).getText().toString());
        }
        return t;
    }

    private Intent click(View v) {
        v.performClick();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private View row(int i) {
        return ((RecyclerView) controller.get().findViewById(R.id.recycler_view)).getChildAt(i);
    }

    @Test
    public void listOpensReaderOrLockAndShowsNewDiaryAfterEditor() {
        assertEquals(Arrays.asList("春游", "春节", "工作"), titles());
        // The unlocked row 0 opens the reader, and the NUMBER-locked row 1 opens the
        // number-password check.
        assertEquals(ReadActivity.class.getName(), click(row(0)).getComponent().getClassName());
        assertEquals(NumberPasswordCheckActivity.class.getName(), click(row(1)).getComponent().getClassName());
        Intent editor = click(controller.get().findViewById(R.id.write));
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(7, editor.getIntExtra("userId", 0));

        save(rp, 4, "新日记", "随笔", "2024-06-01 09:00:00", PasswordType.NONE);
        // Running through stop and restart lets the screen reload, so the row saved in between
        // appears at the end.
        controller.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("春游", "春节", "工作", "新日记"), titles());
    }

    @Test
    public void tagPickAndDayTapNarrowTheList() {
        Spinner spinner = controller.get().findViewById(R.id.spinner);
        // There are three entries for the two distinct seeded tags. Selecting index 1 leaves rows
        // 3 and 1, listed as 工作 then 春游.
        assertEquals(3, spinner.getCount());
        spinner.setSelection(1);
        assertEquals(Arrays.asList("工作", "春游"), titles());

        CompactCalendarView cal = controller.get().findViewById(R.id.compactcalendar_view);
        cal.setCurrentDate(Timestamp.valueOf("2024-05-10 09:00:00"));
        // 画一次后格子才居中；周一开头，第0行是星期名，点5月10日所在的格子
        cal.draw(new Canvas(Bitmap.createBitmap(cal.getWidth(), cal.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = Calendar.getInstance();
        first.setTime(cal.getFirstDayOfCurrentMonth());
        // Day cells start one row below the weekday names, and this cell index counts from the
        // first Monday slot. For May 2024, the 1st is a Wednesday: (4 − 2 + 7) % 7 = 2, so 10 May
        // is cell 2 + 9 = 11.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + 10 - 1;
        // Cell 11 is column 4 and row 1. The extra row in the 1.5 skips the weekday names.
        // cal.getWidth() / 7 is integer division.
        float x = (cell % 7 + 0.5f) * (cal.getWidth() / 7), y = (cell / 7 + 1.5f) * cal.getHeightPerDay();
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point 50 ms later counts as a tap on that day.
        cal.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The day tap replaces the tag filter, so 春节, tagged 节日, reappears alongside 春游.
        assertEquals(Arrays.asList("春游", "春节"), titles());
    }
}

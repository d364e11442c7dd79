/*
 * Simulates finger gestures on the 3×3 lock view to check the gesture-password flow. Drawing a
 * pattern twice locks diary 7 as GESTURE and opens the reader. A wrong pattern is refused, while
 * the right one opens the reader or unlocks the diary. Repeated failures close the check screen.
 */
package diary.beautiful.activity;

import static diary.beautiful.activity.NumberPasswordCheckActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import diary.beautiful.R;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordCheckActivityTest {
    /** 手指依次经过编号为gesture各位数字(1~9)的点 */
    private static Intent draw(Activity screen, String gesture) {
        View view = screen.findViewById(R.id.gesture_lock);
        // The width is used for both axes, so the view is treated as square and each point sits at
        // the centre of a third.
        float cell = view.getWidth() / 3f;
        // Sends length+1 events: DOWN on the first point, MOVE through the rest, and a final UP
        // that repeats the last point via Math.min. For "1235" that is DOWN@1, MOVE@2, MOVE@3,
        // MOVE@5, UP@5. Point 5 becomes index 4, which is column 1, row 1, at (1.5, 1.5) cells.
        for (int i = 0; i <= gesture.length(); i++) {
            int point = gesture.charAt(Math.min(i, gesture.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < gesture.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (point % 3 + .5f) * cell, (point / 3 + .5f) * cell, 0));
        }
        return next(screen);
    }

    @Test
    public void locksFromTheReaderOpensWithItAndUnlocks() {
        Repository rp = diary();
        GesturePasswordCheckActivity lock = start(GesturePasswordCheckActivity.class, chooseLock(R.id.choose_gesture));
        // The first draw records the pattern, and the second identical draw confirms it and starts
        // the reader.
        draw(lock, "1235");
        ReadActivity read = read(draw(lock, "1235"));
        assertEquals(PasswordType.GESTURE, rp.getHasPasswordByDiaryId(7));

        GesturePasswordCheckActivity check = start(GesturePasswordCheckActivity.class, BaseCheckActivity.CHECK);
        assertNull(draw(check, "5321"));
        assertEquals("手势密码不正确，请重新绘制", text(check, R.id.tv_gesture_state));
        assertOpensReader(draw(check, "1235"));

        assertOpensReader(draw(start(GesturePasswordCheckActivity.class, unlock(read)), "1235"));
        assertUnlocked(rp);
    }

    @Test
    public void refusesAShortOrDifferentGestureAndTooManyMisses() {
        diary();
        GesturePasswordCheckActivity lock = start(GesturePasswordCheckActivity.class, BaseCheckActivity.LOCK);
        // 123 has only three points and is not taken as a first pattern. 1236 is recorded instead,
        // so the differing 1239 triggers the mismatch message.
        draw(lock, "123");
        draw(lock, "1236");
        assertNull(draw(lock, "1239"));
        assertEquals("两次绘制的手势不一致，请重新绘制", text(lock, R.id.tv_gesture_state));
        // After the mismatch, a fresh pair of 1478 draws succeeds.
        draw(lock, "1478");
        assertOpensReader(draw(lock, "1478"));

        GesturePasswordCheckActivity check = start(GesturePasswordCheckActivity.class, BaseCheckActivity.CHECK);
        // Four wrong attempts leave the check screen open, and the fifth finishes it.
        for (int i = 0; i < 4; i++) {
            draw(check, "9876");
        }
        assertFalse(check.isFinishing());
        draw(check, "9876");
        assertTrue(check.isFinishing());
    }
}

/*
 * Fills text fields and taps submit on the letter-and-digit lock screens, checking the Intent each
 * tap starts, with helpers statically imported from NumberPasswordCheckActivityTest. Locking diary
 * 7 must record MIX as its password type. A wrong entry must show an error and start nothing, the
 * right one must open the reader, and unlocking from the reader must clear the lock. Mismatched or
 * non-alphanumeric entries must fail to lock.
 */
package diary.beautiful.activity;

import static diary.beautiful.activity.NumberPasswordCheckActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import diary.beautiful.R;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 字母数字密码：FixPasswordCheckActivity设置，FixPasswordCheck2Activity验证和解密 */
@RunWith(RobolectricTestRunner.class)
public class FixPasswordCheckActivityTest {
    /**
     * Puts texts[i] into fields[i] pair by pair, taps submit, and returns the next started Intent.
     * The assertions expect null when the screen starts nothing.
     */
    private static Intent submit(Activity screen, int submit, int[] fields, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(texts[i]);
        }
        screen.findViewById(submit).performClick();
        return next(screen);
    }

    private static Intent lock(Activity screen, String twice) {
        // Locking types the same text into both the password field and the confirmation field.
        return submit(screen, R.id.submit_fix4, new int[]{R.id.number_watch4, R.id.number_watch_cer4}, twice, twice);
    }

    private static Intent enter(Activity screen, String text) {
        return submit(screen, R.id.submit_fix, new int[]{R.id.number_watch}, text);
    }

    @Test
    public void locksFromTheReaderOpensWithItAndUnlocks() {
        Repository rp = diary();
        assertEquals("加密成功！\n密码为ab12", result(lock(start(FixPasswordCheckActivity.class, chooseLock(R.id.choose_mix)), "ab12")));
        ReadActivity read = read(null);
        assertEquals(PasswordType.MIX, rp.getHasPasswordByDiaryId(7));

        FixPasswordCheck2Activity check = start(FixPasswordCheck2Activity.class, BaseCheckActivity.CHECK);
        // ab13 differs from ab12 in one character, so it is refused and no screen starts.
        assertNull(enter(check, "ab13"));
        assertEquals("密码不正确，请重新输入", text(check, R.id.string_text));
        assertOpensReader(enter(check, "ab12"));

        // Unlocking starts from the open reader and still asks for the password. Afterward the
        // diary must have no password.
        assertOpensReader(enter(start(FixPasswordCheck2Activity.class, unlock(read)), "ab12"));
        assertUnlocked(rp);
    }

    @Test
    public void refusesAMismatchAndOtherCharacters() {
        Repository rp = diary();
        FixPasswordCheckActivity screen = start(FixPasswordCheckActivity.class, BaseCheckActivity.LOCK);
        // The confirmation ab21 differs from ab12, so the screen refuses before reaching any
        // result screen.
        assertNull(submit(screen, R.id.submit_fix4, new int[]{R.id.number_watch4, R.id.number_watch_cer4}, "ab12", "ab21"));
        assertEquals("两次密码输入不一致，请重新输入", text(screen, R.id.log2));
        // ab-12 matches itself but contains a hyphen, so locking fails with a toast saying only
        // letters and digits are allowed.
        assertEquals("加密失败！\n", result(lock(screen, "ab-12")));
        assertEquals("请确认输入的只有数字或字母", ShadowToast.getTextOfLatestToast());
        assertUnlocked(rp);
    }
}

/*
 * Tests the number lock screen and holds static helpers that the other lock tests import. diary()
 * saves diary 7 for user 1 and makes it current in GlobalApplication, which is what ReadActivity
 * and the lock screens read. chooseLock walks reader, then ChoosingLockActivity, then the chosen
 * option, and returns the lock screen's Intent. type presses digit keys and OK and returns
 * whatever activity was started. Lock screens run in the BaseCheckActivity.LOCK, CHECK or UNLOCK
 * mode passed as the "isLock" extra.
 */
package diary.beautiful.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 另两种锁的测试也用这里的辅助方法 */
@RunWith(RobolectricTestRunner.class)
public class NumberPasswordCheckActivityTest {
    /**
     * Indexed by digit value, so type maps '3' through c - '0' = 3 to R.id.three; only the
     * characters '0' to '9' fit.
     */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    /** 一篇未加密的日记7，如同在列表中点开它 */
    static Repository diary() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        Repository rp = new Repository(app);
        rp.saveDiary(Diary.builder().userId(1).diaryId(7).path("/7").build());
        app.setDiaryId(7);
        return rp;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the returned screen is ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, int isLock) {
        return start(screen, new Intent().putExtra("isLock", isLock));
    }

    static Intent next(Activity screen) {
        // Takes the started Intent off the queue, so a second call does not see the same one
        // again.
        return shadowOf(screen).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static ReadActivity read(Intent intent) {
        return start(ReadActivity.class, intent);
    }

    /** 在阅读界面点"加密"，再选择choice，得到打开设置界面的Intent */
    static Intent chooseLock(int choice) {
        // A null Intent is enough because ReadActivity finds the diary through the id that diary()
        // stored in GlobalApplication.
        ReadActivity read = read(null);
        read.findViewById(R.id.button_lock).performClick();
        ChoosingLockActivity choose = start(ChoosingLockActivity.class, next(read));
        choose.findViewById(choice).performClick();
        return next(choose);
    }

    /** 在阅读界面点"解密"，得到打开对应界面的Intent */
    static Intent unlock(ReadActivity read) {
        assertEquals("解密", text(read, R.id.button_lock));
        read.findViewById(R.id.button_lock).performClick();
        return next(read);
    }

    /** 设置密码后打开的结果界面所显示的文字 */
    static String result(Intent intent) {
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        return text(start(TextActivity.class, intent), R.id.result);
    }

    static void assertOpensReader(Intent intent) {
        assertEquals(ReadActivity.class.getName(), intent.getComponent().getClassName());
    }

    static void assertUnlocked(Repository rp) {
        assertEquals(PasswordType.NONE, rp.getHasPasswordByDiaryId(7));
        assertFalse(((GlobalApplication) RuntimeEnvironment.getApplication()).isLocked());
    }

    static Intent type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // Each press adds one digit to the screen's field; OK then submits the whole entry.
            screen.findViewById(KEYS[c - '0']).performClick();
        }
        screen.findViewById(R.id.ok).performClick();
        // Null means the screen started nothing, as happens on a wrong or mismatched password.
        return next(screen);
    }

    @Test
    public void locksFromTheReaderOpensWithItAndUnlocks() {
        Repository rp = diary();
        NumberPasswordCheckActivity lock = start(NumberPasswordCheckActivity.class, chooseLock(R.id.choose_number));
        // The first entry is the new password and the second confirms it; matching entries store
        // the NUMBER lock.
        type(lock, "1234");
        type(lock, "1234");
        ReadActivity read = read(null);
        assertEquals(PasswordType.NUMBER, rp.getHasPasswordByDiaryId(7));

        // CHECK mode: the wrong code 4321 starts nothing and shows an error, while the stored 1234
        // opens the reader.
        NumberPasswordCheckActivity check = start(NumberPasswordCheckActivity.class, BaseCheckActivity.CHECK);
        assertNull(type(check, "4321"));
        assertEquals("密码不正确，请重新输入", text(check, R.id.tv_state2));
        assertOpensReader(type(check, "1234"));

        // Unlocking from the reader with the right code reopens it and clears both the stored type
        // and the application's locked flag.
        assertOpensReader(type(start(NumberPasswordCheckActivity.class, unlock(read)), "1234"));
        assertUnlocked(rp);
    }

    @Test
    public void refusesAMismatchAndAShortPassword() {
        Repository rp = diary();
        NumberPasswordCheckActivity lock = start(NumberPasswordCheckActivity.class, BaseCheckActivity.LOCK);
        type(lock, "1234");
        // 1235 differs from the first entry 1234, so the screen rejects it and asks for both
        // entries again.
        assertNull(type(lock, "1235"));
        assertEquals("两次输入的密码不一致，请重新输入", text(lock, R.id.tv_state2));
        type(lock, "12");
        // "12" typed twice matches, but two digits fall outside the 4 to 10 range, so the result
        // screen reports failure and the diary stays unlocked.
        assertEquals("加密失败！\n", result(type(lock, "12")));
        assertEquals("密码长度非法:应保持在4~10位", ShadowToast.getTextOfLatestToast());
        assertUnlocked(rp);
    }

    @Test
    public void backspaceAtTheStartKeepsTheDigits() {
        NumberPasswordCheckActivity check = start(NumberPasswordCheckActivity.class, BaseCheckActivity.CHECK);
        check.findViewById(R.id.one).performClick();
        // With the caret at position 0 there is no digit before it, so back leaves "1" in place.
        check.editText.setSelection(0);
        check.findViewById(R.id.Back).performClick();
        assertEquals("1", check.editText.getText().toString());
    }

    @Test
    public void pollingStopsWithEachScreen() throws InterruptedException {
        for (Class<? extends BaseCheckActivity> screen : Arrays.asList(NumberPasswordCheckActivity.class,
                FixPasswordCheckActivity.class, FixPasswordCheck2Activity.class)) {
            // Each screen is destroyed straight after setup; its polling thread must then end
            // within the 2000 ms join.
            BaseCheckActivity check = Robolectric.buildActivity(screen, new Intent().putExtra("isLock", BaseCheckActivity.CHECK))
                    .setup().destroy().get();
            check.thread.join(2000);
            assertFalse(check.thread.isAlive());
        }
    }
}

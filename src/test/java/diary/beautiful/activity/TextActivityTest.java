/*
 * Runs the whole lock flow with the helpers imported from NumberPasswordCheckActivityTest: diary 7
 * is locked with 1357, the result screen shows the new password, and its button leads back to the
 * list.
 */
package diary.beautiful.activity;

import static diary.beautiful.activity.NumberPasswordCheckActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    @Test
    public void showsTheNewPasswordAndGoesBackToTheUsersList() {
        diary();
        ((GlobalApplication) RuntimeEnvironment.getApplication()).setUserId(1);
        NumberPasswordCheckActivity lock = start(NumberPasswordCheckActivity.class, chooseLock(R.id.choose_number));
        type(lock, "1357");
        // The second matching entry confirms the password and starts TextActivity.
        Intent shown = type(lock, "1357");
        assertEquals(TextActivity.class.getName(), shown.getComponent().getClassName());
        TextActivity screen = start(TextActivity.class, shown);
        assertEquals("加密成功！\n密码为1357", text(screen, R.id.result));
        screen.findViewById(R.id.cer).performClick();
        // The result screen's button starts ListActivity for user 1.
        assertEquals(1, start(ListActivity.class, next(screen)).userId);
    }
}

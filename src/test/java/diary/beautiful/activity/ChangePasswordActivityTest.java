/*
 * Runs the change-password screen against a real backend account from AccountFixture. A correct
 * change must return to settings with the same userId and let the new password sign in. A wrong
 * old password, empty fields, or a mismatched confirmation must all be refused and leave the
 * original password working.
 */
package diary.beautiful.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import diary.beautiful.AccountFixture;
import diary.beautiful.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public AccountFixture account = new AccountFixture();
    private ChangePasswordActivity a;

    @Before
    public void open() {
        // The rule's before() has already run at this point, so account.userId holds the key of
        // the inserted row.
        a = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("userId", account.userId)).setup().get();
    }

    /**
     * Fills the old, new and confirmation fields in that order, then taps the change button.
     */
    private void change(String old, String now, String again) {
        a.<EditText>findViewById(R.id.unchangePwdEt).setText(old);
        a.<EditText>findViewById(R.id.changePwdEt).setText(now);
        a.<EditText>findViewById(R.id.changedPwdEt).setText(again);
        a.findViewById(R.id.changePwdButton).performClick();
    }

    @Test
    public void changeReturnsToSettingsAndSignsIn() throws Exception {
        change("password1", "password2", "password2");
        // The change is asynchronous. await idles the main looper until a next activity exists,
        // and peek leaves it in place for the next line to take.
        AccountFixture.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.userId, next.getIntExtra("userId", 0));
        // Signing in with the new password must succeed, which shows the backend stored it.
        assertNotNull(LoginActivityTest.signIn(account.email, "password2"));
    }

    @Test
    public void wrongOldMismatchAndEmptyAreRefused() throws Exception {
        change("password3", "password2", "password2");
        // Any toast marks that the reply has arrived, and the wrong old password must not start
        // another screen.
        AccountFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Empty input sets the same error on all three fields immediately, because it is checked
        // without any wait.
        change("", "", "");
        for (int id : new int[]{R.id.unchangePwdEt, R.id.changePwdEt, R.id.changedPwdEt})
            assertEquals("密码不能为空", a.<EditText>findViewById(id).getError().toString());
        change("password1", "password2", "password3");
        assertEquals("两次密码不匹配", a.<EditText>findViewById(R.id.changedPwdEt).getError().toString());
        // After all three refusals the original password still signs in.
        assertNotNull(LoginActivityTest.signIn(account.email, "password1"));
    }
}

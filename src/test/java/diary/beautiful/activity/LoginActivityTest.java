/*
 * Drives the login screen under Robolectric, with the AccountFixture rule supplying a test
 * account's email and userId. The static signIn helper fills both fields, clicks login and waits
 * until the screen has either started an activity or shown a toast, then hands back the started
 * Intent. ResetPasswordActivityTest reuses signIn to prove a new password works. The tests cover a
 * repeated successful sign-in, the wrong-password and empty-field errors, and the reset link.
 */
package diary.beautiful.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import diary.beautiful.AccountFixture;
import diary.beautiful.R;
import diary.beautiful.repository.Repository;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public AccountFixture account = new AccountFixture();

    // the screen a sign-in opens; null if a toast
    static Intent signIn(String email, String password) throws Exception {
        // Clears any toast from an earlier call; otherwise the wait condition below would already
        // hold and return before this sign-in finishes.
        ShadowToast.reset();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.<EditText>findViewById(R.id.loginEmailEt).setText(email);
        a.<EditText>findViewById(R.id.loginPwdEt).setText(password);
        a.findViewById(R.id.loginButton).performClick();
        // The login result arrives asynchronously; peekNextStartedActivity leaves the Intent
        // queued, so the line below can still take it.
        AccountFixture.await(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void signInOpensTheListAndKeepsOneLocalUser() throws Exception {
        // Two rounds check that signing in again still reaches the list with the same userId.
        for (int i = 0; i < 2; i++) {
            Intent next = signIn(account.email, "password1");
            assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(account.userId, next.getIntExtra("userId", 0));
        }
        // After both sign-ins, the local repository maps the email to the fixture's single user
        // id.
        assertEquals(account.userId, (int) new Repository(RuntimeEnvironment.getApplication()).getUserIdByEmail(account.email));
    }

    @Test
    public void errorsAreShownAndResetIsOffered() throws Exception {
        // A wrong password only raises a toast, so signIn gets no started activity and returns
        // null.
        assertNull(signIn(account.email, "password2"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking with both fields empty puts an error message on each field instead of trying to
        // sign in.
        a.findViewById(R.id.loginButton).performClick();
        assertEquals("邮箱不能为空", a.<EditText>findViewById(R.id.loginEmailEt).getError().toString());
        assertEquals("密码不能为空", a.<EditText>findViewById(R.id.loginPwdEt).getError().toString());
        a.findViewById(R.id.loginResetTv).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the password reset screen against the AccountFixture account. The reset helper requests a
 * code by mail, waits for the confirming toast, then submits either the mailed code or a different
 * one. A first submit with a too-short password is refused before sending, so the same code is
 * still valid for the real submit. One test checks that the mailed code sets the new password and
 * that the title bar returns to login; the other checks empty fields and a wrong code.
 */
package diary.beautiful.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.hjq.bar.TitleBar;

import diary.beautiful.AccountFixture;
import diary.beautiful.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    @Rule
    public AccountFixture account = new AccountFixture();
    private ResetPasswordActivity a;

    @Before
    public void open() {
        // A fresh screen for each test, since fields and errors carry state.
        a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    }

    private EditText field(int id) {
        return a.findViewById(id);
    }

    // resets with the mailed code or another; the toast
    private String reset(boolean mailed) throws Exception {
        field(R.id.resetEmailEt).setText(account.email);
        a.findViewById(R.id.resetEmailBt).performClick();
        AccountFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        String code = account.mailedCode();
        // The wrong code is "000000" unless that happens to be the mailed code, in which case it
        // is "111111", so it always differs from the real one.
        field(R.id.resetCodeEt).setText(mailed ? code : code.equals("000000") ? "111111" : "000000");
        field(R.id.resetNewPwdEt).setText("pw2"); // too short: not sent, the code stays good
        a.findViewById(R.id.resetButton).performClick();
        field(R.id.resetNewPwdEt).setText("password2");
        a.findViewById(R.id.resetButton).performClick();
        // The server answer comes back asynchronously as a toast; "success" means the reset went
        // through.
        AccountFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mailedCodeResetsThePassword() throws Exception {
        assertEquals("success", reset(true));
        // The helper from LoginActivityTest confirms the new password "password2" now signs in.
        assertNotNull(LoginActivityTest.signIn(account.email, "password2"));
        ((TitleBar) a.findViewById(R.id.reset_title_bar)).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        a.findViewById(R.id.resetEmailBt).performClick();
        assertEquals("邮箱不能为空", field(R.id.resetEmailEt).getError().toString());
        a.findViewById(R.id.resetButton).performClick();
        // With both code and password empty, each field gets an error.
        assertNotNull(field(R.id.resetCodeEt).getError());
        assertNotNull(field(R.id.resetNewPwdEt).getError());
        assertNotEquals("success", reset(false));
    }
}

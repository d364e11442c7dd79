package diary.beautiful;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import diary.beautiful.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashEnterCustomActivityTest {

    @Test
    public void launcherReadsTheSwitchAndOpensLogin() {
        ActivityController<SplashEnterCustomActivity> controller =
                Robolectric.buildActivity(SplashEnterCustomActivity.class).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        System.out.println("reached: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Checks that the settings screen's title bars each start the expected screen with the userId
 * passed in, and that the About screen shows the team text and closes on back.
 */
package diary.beautiful.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hjq.bar.TitleBar;

import diary.beautiful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void barsOpenTheirScreens() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("userId", 7)).setup().get();
        ((TitleBar) a.findViewById(R.id.setting_bar)).getChildAt(0).performClick();
        ((TitleBar) a.findViewById(R.id.changeUPasword)).getChildAt(2).performClick();
        ((TitleBar) a.findViewById(R.id.cloud)).getChildAt(1).performClick();
        ((TitleBar) a.findViewById(R.id.about)).getChildAt(1).performClick();
        // Robolectric returns started Intents newest first, so the expected order reverses the
        // clicks: about, cloud, password change, then the settings bar's ListActivity.
        for (Class<?> screen : new Class<?>[]{AboutActivity.class, StorageActivity.class,
                ChangePasswordActivity.class, ListActivity.class}) {
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screen.getName(), next.getComponent().getClassName());
            // Each target screen receives the same userId 7 that the settings screen was started
            // with.
            assertEquals(7, next.getIntExtra("userId", 0));
        }
    }

    @Test
    public void aboutShowsTheTeamAndGoesBack() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String team = ((TextView) a.findViewById(R.id.about_textview)).getText().toString();
        // The about text opens with the team heading.
        assertTrue(team.startsWith("日记本开发团队"));
        ((TitleBar) a.findViewById(R.id.about_bar)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }
}

/*
 * Checks that the screen joins its protocol and end extras into one URL and launches it as a
 * Custom Tabs intent that carries a toolbar colour.
 */
package diary.beautiful;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.customtabs.CustomTabsIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TabActivityIntornetsTest {

    @Test
    public void opensTheUrlInACustomTab() {
        Intent next = shadowOf(Robolectric.buildActivity(TabActivityIntornets.class, new Intent()
                .putExtra("protocol", "https://").putExtra("end", "example.org/tab")).setup().get()).getNextStartedActivity();
        assertEquals("https://example.org/tab", next.getDataString());
        assertTrue(next.hasExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR));
    }
}

package diary.beautiful;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import diary.beautiful.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;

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

    @Test
    public void trueOpensTheLinkInWebApp() throws Exception {
        Path json = Files.write(Files.createTempFile("firebase", ".json"),
                "{\"linkbody\": \"https://,example.org/diary,1,1,true\"}".getBytes());
        String shipped = System.setProperty("firebase.database.file", json.toString());
        try {
            Intent next = shadowOf(Robolectric.buildActivity(SplashEnterCustomActivity.class).setup().get())
                    .getNextStartedActivity();
            WebView web = Robolectric.buildActivity(WebApp.class, next).setup().get().findViewById(R.id.webview);
            assertEquals("https://example.org/diary", shadowOf(web).getLastLoadedUrl());
        } finally {
            System.setProperty("firebase.database.file", shipped);
            Files.delete(json);
        }
    }
}

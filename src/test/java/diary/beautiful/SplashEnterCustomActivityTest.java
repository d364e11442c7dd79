/*
 * Starts the launcher screen under Robolectric and checks which screen it opens next. The outcome
 * depends on a JSON file whose path is read from the firebase.database.file system property. A
 * linkbody whose comma-separated fields end in true leads to WebApp loading a URL built from the
 * first two fields. The missing, malformed and unreadable cases tried here lead to LoginActivity.
 */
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
        // setup() runs the activity through create, start and resume, and the first activity it
        // launches is then taken from the shadow.
        ActivityController<SplashEnterCustomActivity> controller =
                Robolectric.buildActivity(SplashEnterCustomActivity.class).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        System.out.println("reached: " + next.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // the screen the launcher opens with this JSON as the database; null: the file can't be read
    private static Intent splash(String json) throws Exception {
        // A real temporary file is used so the activity reads it through the property. For null
        // the file is deleted straight after creation, which leaves a path that cannot be read.
        Path file = Files.createTempFile("firebase", ".json");
        if (json == null) Files.delete(file); else Files.write(file, json.getBytes());
        // setProperty returns the previous value, and the finally block restores it so later tests
        // see the original setting.
        String shipped = System.setProperty("firebase.database.file", file.toString());
        try {
            return shadowOf(Robolectric.buildActivity(SplashEnterCustomActivity.class).setup().get())
                    .getNextStartedActivity();
        } finally {
            System.setProperty("firebase.database.file", shipped);
            Files.deleteIfExists(file);
        }
    }

    @Test
    public void trueOpensTheLinkInWebApp() throws Exception {
        Intent next = splash("{\"linkbody\": \"https://,example.org/diary,1,1,true\"}");
        // The Intent the launcher started is fed into WebApp, whose webview must have loaded the
        // joined URL.
        WebView web = Robolectric.buildActivity(WebApp.class, next).setup().get().findViewById(R.id.webview);
        assertEquals("https://example.org/diary", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMissingOrMalformedSwitchOrAFailedReadOpensLogin() throws Exception {
        // The cases are: no linkbody key, only two fields, "yes" where the other valid sample has
        // a number, and null for an unreadable file. Each must fall back to login.
        for (String json : new String[]{"{}", "{\"linkbody\": \"https://,true\"}",
                "{\"linkbody\": \"https://,example.org,yes,1,true\"}", null}) {
            assertEquals(LoginActivity.class.getName(), splash(json).getComponent().getClassName());
        }
    }
}

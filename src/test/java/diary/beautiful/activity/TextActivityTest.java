package diary.beautiful.activity;

import static diary.beautiful.activity.NumberPasswordCheckActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import diary.beautiful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    @Test
    public void showsTheLockResultAndGoesBackToTheList() {
        TextActivity screen = start(TextActivity.class, new Intent().putExtra("success", true).putExtra("password", "1234"));
        assertEquals("加密成功！\n密码为1234", text(screen, R.id.result));
        screen.findViewById(R.id.cer).performClick();
        assertEquals(ListActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("加密失败！\n", text(start(TextActivity.class, new Intent()), R.id.result));
    }
}

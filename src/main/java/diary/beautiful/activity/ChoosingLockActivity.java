/*
 * Wires each of the three choice buttons to its own ChooseLock listener, which opens the matching
 * password screen in setting mode and then closes this chooser.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import diary.beautiful.R;

/**
 * 选择加密方式：数字密码、字母数字密码或手势密码，打开对应界面设置密码
 */
public class ChoosingLockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosing_lock);
        findViewById(R.id.choose_number).setOnClickListener(new ChooseLock(NumberPasswordCheckActivity.class));
        findViewById(R.id.choose_mix).setOnClickListener(new ChooseLock(FixPasswordCheckActivity.class));
        findViewById(R.id.choose_gesture).setOnClickListener(new ChooseLock(GesturePasswordCheckActivity.class));
    }

    /**
     * Click listener bound to one target activity class; one instance per button lets the same
     * code serve all three choices.
     */
    public class ChooseLock implements View.OnClickListener {
        private Class<?> lockActivity;
        public ChooseLock(Class<?> lockActivity) {
            this.lockActivity = lockActivity;
        }
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // Passing BaseCheckActivity.LOCK as isLock makes the opened screen set a new password
            // instead of checking one.
            intent.putExtra("isLock", BaseCheckActivity.LOCK);
            intent.setClass(ChoosingLockActivity.this, lockActivity);
            startActivity(intent);
            // Finishing removes the chooser from the back stack, so backing out of the setup
            // screen does not return here.
            finish();
        }
    }
}

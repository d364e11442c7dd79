/*
 * Password entry screen for a locked diary, used in CHECK or UNLOCK mode. In CHECK mode submit
 * calls the base check, which opens ReadActivity on a match; in UNLOCK mode the AES form of the
 * input is passed to decryptDiary, and success clears the application's locked flag and opens
 * ReadActivity. Either failure clears the field and shows a retry message. A background thread
 * enables submit only while the input has 4 to 10 characters.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.protect.AES;

public class FixPasswordCheck2Activity extends BaseCheckActivity {
    private Button submit;
    private volatile EditText watch;
    private TextView reset;
    private TextView text;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.string_password2);
        submit = findViewById(R.id.submit_fix);
        watch = findViewById(R.id.number_watch);
        text = findViewById(R.id.string_text);
        reset = findViewById(R.id.tv_reset3);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            synchronized public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            synchronized public void onClick(View v) {
                if(isLock == CHECK) {
                    check(watch.getText().toString());
                    // On a match check has already started ReadActivity and called finish, so this
                    // reset is meant for a mismatch.
                    if (!isCorrect) {
                        watch.getText().clear();
                        text.setText("密码不正确，请重新输入");
                    }
                }
                if (isLock == UNLOCK) {
                    // decryptDiary gets the AES form of the input, not the raw text.
                    String password = AES.encrypt(watch.getText().toString());
                    if (decrypt.decryptDiary(diaryId, password)) {
                        ((GlobalApplication) getApplication()).setLocked(false);
                        Intent intent = new Intent();
                        intent.setClass(FixPasswordCheck2Activity.this, ReadActivity.class);
                        startActivity(intent);
                        finish();
                    } else{
                        watch.getText().clear();
                        text.setText("密码不正确，请重新输入");
                    }
                }
            }
        });

        // 每隔500ms在主线程根据输入长度(4~10位)更新提交按钮是否可点击，界面销毁时停止
        Runnable runnable = new Runnable() {
            @Override
            synchronized public void run() {
                // The loop ends only when sleep is interrupted; an interrupt that arrives outside
                // sleep leaves the flag set, so the next sleep throws at once.
                while (true) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int number = watch.getText().length();
                            // Example: 3 characters leave submit unclickable, 4 through 10 make it
                            // clickable, and 11 disable it again.
                            boolean watchPassword = number >= 4 && number <= 10;
                            if (watchPassword)
                                submit.setClickable(true);
                            else
                                submit.setClickable(false);
                        }
                    });
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // Stored in the base field so onDestroy interrupts it.
        thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

/*
 * Screen for setting a new diary password in LOCK mode. The user types the password twice; submit
 * only proceeds when both entries match exactly and then calls the base send, which locks the
 * diary and moves to TextActivity. A background thread, stored in the base field so onDestroy
 * stops it, enables submit while both inputs have 4 to 10 characters.
 */
package diary.beautiful.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import diary.beautiful.R;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.protect.Encrypt;

import java.sql.SQLException;

public class FixPasswordCheckActivity extends BaseCheckActivity{
    private Button submit;
    private volatile EditText watch;
    private volatile EditText cer;
    private TextView log;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.string_password_put2);
        // send dereferences encrypt only in LOCK mode, so other modes can leave it null.
        if(isLock == LOCK) {
            encrypt = new Encrypt(PasswordType.MIX, Encrypt.isNetworkConnected(this), this);
        }
        submit = findViewById(R.id.submit_fix4);
        watch = findViewById(R.id.number_watch4);
        cer = findViewById(R.id.number_watch_cer4);
        log = findViewById(R.id.log2);
        submit.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            synchronized public void onClick(View v) {
                String watchString = watch.getText().toString();
                String cerString = cer.getText().toString();
                try {
                    // A mismatch clears both fields and shows a message without calling send.
                    if (watchString.equals(cerString))
                        send(watch.getText().toString());
                    else {
                        log.setText("两次密码输入不一致，请重新输入");
                        watch.getText().clear();
                        cer.getText().clear();
                    }
                } catch (SQLException e) {
                    // Exceptions from send are only printed; the user sees no message.
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // 每隔500ms在主线程根据两次输入的长度(4~10位)更新提交按钮是否可点击，界面销毁时停止
        Runnable runnable = new Runnable() {
            @Override
            synchronized public void run() {
                while (true) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int lenOfWatch = watch.getText().toString().length();
                            int lenOfCer = cer.getText().toString().length();
                            boolean watchPassword = lenOfWatch >= 4 && lenOfWatch <= 10;
                            boolean cerPassword = lenOfCer >= 4 && lenOfCer <= 10;
                            // Example: lengths 5 and 3 leave submit unclickable; both must be
                            // within 4 to 10.
                            if (watchPassword && cerPassword)
                                submit.setClickable(true);
                            else
                                submit.setClickable(false);
                        }
                    });
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // Returning on interrupt is what ends the thread when onDestroy interrupts
                        // it.
                        return;
                    }
                }
            }
        };

        TextView reset = findViewById(R.id.tv_reset4);
        // Closes the screen without setting a password.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        thread = new Thread(runnable);
        thread.start();
    }
}

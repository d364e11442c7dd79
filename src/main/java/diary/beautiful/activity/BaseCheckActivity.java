/*
 * Shared base for the diary password screens: onCreate reads the current diary id from the
 * application object and a mode (LOCK, CHECK or UNLOCK) from the launching intent, and subclasses
 * pass user input to check or send. check hashes the input with AES and compares it with the
 * stored diary password, opening ReadActivity on a match in CHECK mode; send locks the diary in
 * LOCK mode and hands over to TextActivity. Subclasses store their polling thread in thread so
 * onDestroy can stop it.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import diary.beautiful.application.GlobalApplication;
import diary.beautiful.protect.AES;
import diary.beautiful.protect.Decrypt;
import diary.beautiful.protect.Encrypt;
import diary.beautiful.repository.Repository;

import java.sql.SQLException;

public class BaseCheckActivity extends AppCompatActivity {
    public static final int LOCK = 1;
    public static final int CHECK = 2;
    public static final int UNLOCK = 3;
    protected int diaryId;
    protected int isLock;
    protected String url;
    protected String firstCheck;
    /**
     * Starts true; check sets it false on a mismatch, and subclasses read it straight after
     * calling check.
     */
    protected boolean isCorrect = true;
    /**
     * Not created here; send dereferences it in LOCK mode, so a subclass must assign it before
     * then.
     */
    protected Encrypt encrypt;
    protected Decrypt decrypt;
    // 轮询按钮状态的线程，界面销毁时中断
    protected Thread thread;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        diaryId = ((GlobalApplication)getApplication()).getDiaryId();
        // A missing extra gives 0, which matches none of the three modes, so neither check nor
        // send navigates anywhere.
        isLock = intent.getIntExtra("isLock", 0);
        if (isLock == UNLOCK)
            decrypt = new Decrypt(this);
    }

    @Override
    protected void onDestroy() {
        if (thread != null)
            thread.interrupt();
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void check(String number) {
        if (AES.encrypt(number).equals(new Repository(BaseCheckActivity.this).getDiaryPasswordByDiaryId(diaryId))) {
            if (isLock == CHECK) {
                //success
                Intent intent = new Intent();
                intent.setClass(BaseCheckActivity.this, ReadActivity.class);
                startActivity(intent);
                finish();
            }
        } else
            isCorrect = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void send(String number) throws SQLException, ClassNotFoundException {
        Log.v("BC", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH");
        if(isLock == LOCK){
            Intent intent = new Intent();
            if(encrypt.encryptByString(diaryId, number)) {
                Log.v("number", "YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
                intent.putExtra("password", number);
                intent.putExtra("success", true);
                ((GlobalApplication)getApplication()).setLocked(true);
            } else {
                Log.v("number", "OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
                intent.putExtra("success", false);
                Toast.makeText(BaseCheckActivity.this, encrypt.getErrorLog(), Toast.LENGTH_SHORT).show();
            }
            // Both outcomes go to TextActivity; the success extra tells it which one happened.
            intent.setClass(BaseCheckActivity.this, TextActivity.class);
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Hosts a GestureLockView and switches it between setting and checking according to the isLock
 * value inherited from BaseCheckActivity. In lock mode an Encrypt object becomes the view's
 * setting listener, which is what puts the view into two-draw setting mode. Otherwise the diary's
 * stored password becomes the view's answer, and match results come back through an event
 * listener. A match either runs the inherited check or, in unlock mode, decrypts the diary and
 * opens the reader. Too many mismatches close the screen.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.protect.AES;
import diary.beautiful.protect.Encrypt;
import diary.beautiful.protect.view.GestureLockView;
import diary.beautiful.protect.view.listener.GestureEventListener;
import diary.beautiful.protect.view.listener.GestureUnmatchedExceedListener;
import diary.beautiful.repository.Repository;

/**
 * 手势密码界面。isLock为1时绘制两次设置密码（由Encrypt监听），2时验证后打开日记，3时验证后解密日记
 */
public class GesturePasswordCheckActivity extends BaseCheckActivity {
    private GestureLockView gestureLockView;
    private TextView state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_password);
        gestureLockView = findViewById(R.id.gesture_lock);
        state = findViewById(R.id.tv_gesture_state);
        if (isLock == LOCK) {
            state.setText("请绘制手势密码（至少连接4个点），再绘制一次确认");
            // Installing a setting listener is the only thing that makes the view ask for the
            // gesture twice instead of comparing it.
            encrypt = new Encrypt(PasswordType.GESTURE, Encrypt.isNetworkConnected(this), this);
            gestureLockView.setGesturePasswordSettingListener(encrypt);
        } else {
            // The view compares AES.encrypt of each drawing with this stored value, so it must be
            // in that same encrypted form.
            gestureLockView.setAnswer(new Repository(this).getDiaryPasswordByDiaryId(diaryId));
            gestureLockView.setGestureEventListener(new GestureEventListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onGestureEvent(boolean isMatched) {
                    // A mismatch only updates the hint here; the view itself counts failures and
                    // stays red until the next touch.
                    if (!isMatched) {
                        state.setText("手势密码不正确，请重新绘制");
                    } else if (isLock == CHECK) {
                        // In check mode the raw gesture digits, not their AES form, are handed to
                        // the inherited check.
                        check(getPassword());
                    } else if (isLock == UNLOCK && decrypt.decryptDiary(diaryId, AES.encrypt(getPassword()))) {
                        ((GlobalApplication) getApplication()).setLocked(false);
                        // Reached only in unlock mode once decryptDiary, given the AES form of the
                        // gesture, returned true and the global locked flag was cleared.
                        Intent intent = new Intent();
                        intent.setClass(GesturePasswordCheckActivity.this, ReadActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            // The view fires this once its mismatch count reaches its limit; closing the screen
            // ends the attempt.
            gestureLockView.setGestureUnmatchedExceedListener(new GestureUnmatchedExceedListener() {
                @Override
                public void onUnmatchedExceedBoundary() {
                    Toast.makeText(GesturePasswordCheckActivity.this, "手势密码错误次数过多", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        findViewById(R.id.tv_gesture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * These accessors are public so code outside this activity can read the latest drawn gesture
     * and the diary id, and can show the mismatch hint.
     */
    public String getPassword() {
        return gestureLockView.getPassword();
    }

    public int getDiary() {
        return diaryId;
    }

    public void failDifferent() {
        state.setText("两次绘制的手势不一致，请重新绘制");
    }
}

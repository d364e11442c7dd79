/*
 * Runs a numeric keypad screen whose digit keys and backspace edit one EditText buffer, while ok
 * hands the typed code to the inherited LOCK, CHECK or UNLOCK handling chosen by isLock. Setting a
 * password takes two presses of ok, kept apart by count and the inherited firstCheck. A background
 * thread started at the end of onCreate keeps ok clickable only while the entry length is in
 * range, and it is stored in the inherited thread field so it can be stopped. A successful UNLOCK
 * marks the application unlocked and opens a new ReadActivity.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.protect.AES;
import diary.beautiful.protect.Encrypt;

import java.sql.SQLException;

/**
 * Keypad screen for a numeric password. isLock picks the mode: LOCK sets a new password by typing it
 * twice, CHECK checks it, and UNLOCK unlocks the diary and opens ReadActivity.
 */
public class NumberPasswordCheckActivity extends BaseCheckActivity {
    EditText editText;
    /**
     * The EditText's own text buffer, taken once in onCreate; InputNumber, backspace and ok all
     * read and change the field through it.
     */
    volatile Editable editable;
    volatile Button backspace;
    volatile Button cer;

    TextView state2;
    /**
     * 0 while waiting for the first entry of a new password, 1 while waiting for its repeat; it
     * goes back to 0 after every second entry, matched or not.
     */
    int count;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.string_password);
        editText=findViewById(R.id.number_watch);
        editable=editText.getText();
        state2=findViewById(R.id.tv_state2);
        // Only LOCK mode builds an Encrypt for the NUMBER type, passing the current network state;
        // the other modes leave encrypt untouched.
        if (isLock==LOCK){
            state2.setText("请输入密码");
            encrypt=new Encrypt(PasswordType.NUMBER,Encrypt.isNetworkConnected(this),this);
        }
        final Button btn_one,btn_two,btn_three,btn_four,btn_five,btn_six,btn_seven,btn_eight,btn_nine,btn_zero;
        btn_one = findViewById(R.id.one);
        btn_two = findViewById(R.id.two);
        btn_three = findViewById(R.id.three);
        btn_four = findViewById(R.id.four);
        btn_five = findViewById(R.id.five);
        btn_six = findViewById(R.id.six);
        btn_seven = findViewById(R.id.seven);
        btn_eight = findViewById(R.id.eight);
        btn_nine = findViewById(R.id.nine);
        btn_zero = findViewById(R.id.zero);
        backspace = findViewById(R.id.Back);
        cer = findViewById(R.id.ok);
        // Each digit key gets its own InputNumber carrying that single digit.
        btn_one.setOnClickListener(new InputNumber("1"));
        btn_two.setOnClickListener(new InputNumber("2"));
        btn_three.setOnClickListener(new InputNumber("3"));
        btn_four.setOnClickListener(new InputNumber("4"));
        btn_five.setOnClickListener(new InputNumber("5"));
        btn_six.setOnClickListener(new InputNumber("6"));
        btn_seven.setOnClickListener(new InputNumber("7"));
        btn_eight.setOnClickListener(new InputNumber("8"));
        btn_nine.setOnClickListener(new InputNumber("9"));
        btn_zero.setOnClickListener(new InputNumber("0"));
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View view) {
                try {
                    if (editable.toString().length()>0){
                        // Deletes the character before the cursor; with text present but the
                        // cursor at 0, delete(-1, 0) throws and the catch below leaves the text
                        // unchanged.
                        int index = editText.getSelectionStart();
                        editable.delete(index - 1, index);
                        Log.v("text","length=" + editText.getText().length());
                    }
                }catch (IndexOutOfBoundsException e){
                    ;
                }
            }
        });

        // ok runs the branch for the current isLock value, and every branch reads the same field
        // text.
        cer.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public synchronized void onClick(View view) {
                if (isLock==LOCK){
                    // First press: the entry is kept in firstCheck and the field is cleared so the
                    // same password can be typed again.
                    if (count==0){
                        firstCheck=editText.getText().toString();
                        Log.v("submit","length=" + editText.getText().length());
                        count++;
                        state2.setText("请再一次输入密码");
                        editText.getText().clear();
                    }else {
                        // count is reset before comparing, so after a mismatch such as 1234 then
                        // 1235 the next ok is treated as a new first entry and both must be typed
                        // again.
                        count=0;
                        String secondCheck=editText.getText().toString();
                        if(!secondCheck.equals(firstCheck)){
                            state2.setText("两次输入的密码不一致，请重新输入");
                            editable.clear();
                        }else {
                            try {
                                Log.v("number","HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH");
                                // Only a matching pair reaches send; database or driver-class
                                // errors are printed and the screen stays open.
                                send(secondCheck);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (isLock==CHECK){
                    // isCorrect is read right after check runs on the same entry; when it is false
                    // the field is cleared for another try.
                    check(editable.toString());
                    if (!isCorrect){
                        state2.setText("密码不正确，请重新输入");
                        editable.clear();
                    }
                }
                if (isLock==UNLOCK){
                    // The typed code goes through AES.encrypt, and that result, not the plain
                    // digits, is what decryptDiary receives along with diaryId.
                    String password=AES.encrypt(editable.toString());
                    if (decrypt.decryptDiary(diaryId,password)){
                        ((GlobalApplication)getApplication()).setLocked(false);
                        // The unlocked flag is set before ReadActivity starts, so the new
                        // ReadActivity labels its lock button for an unlocked diary; finishing
                        // here keeps back from returning to the keypad.
                        Intent intent = new Intent();
                        intent.setClass(NumberPasswordCheckActivity.this, ReadActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        editable.clear();
                        state2.setText("密码不正确，请重新输入");
                    }
                }
            }
        });

        TextView back=findViewById(R.id.tv_reset2);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View view) {
                // Leaves the screen without checking or saving anything.
                finish();
            }
        });
        final Runnable runnable=new Runnable() {
            @Override
            public synchronized void run() {
                // Polls every 500 ms, on the UI thread, so ok is clickable only for 4 to 10 digits.
                // The interrupt from onDestroy ends polling.
                for(;;){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bounds match InputNumber's limit: a 3-digit entry disables ok, 4
                            // through 10 digits enable it, and an 11th digit can never be typed.
                            if(editable.toString()!=null&&editable.toString().length()>=4&&editable.toString().length()<=10){
                                cer.setClickable(true);
                            }else {
                                cer.setClickable(false);
                            }
                        }
                    });
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) {
                        // An interrupt during the sleep is the only way out of the loop; it ends
                        // run.
                        return;
                    }
                }
            }
        };
        // Kept in the inherited thread field so it can be interrupted later.
        thread=new Thread(runnable);
        thread.start();
    }

    /**
     * Click handler for one digit key; it inserts its digit at the cursor, so a digit typed
     * mid-entry goes in place rather than at the end.
     */
    public class InputNumber implements View.OnClickListener {
        private String arg;
        public InputNumber(String temp){
            this.arg = temp;
        }
        @Override
        public void onClick(View view) {
            // Caps the entry at 10 characters: with 9 present one more digit is accepted, with 10
            // nothing is added.
            if(editable.toString().length()< 10){
                int index = editText.getSelectionStart();
                editable.insert(index,arg);
                Log.v("text","length=" + editText.getText().length());
            }
        }
    }
}

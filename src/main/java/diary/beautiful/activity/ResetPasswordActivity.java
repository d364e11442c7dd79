/*
 * Lets a user request an emailed verification code and then submit email, code and new password to
 * reset their password. The send-code button calls getMail, an HTTP GET, and starts a 60-second
 * countdown that keeps the button disabled. The reset button reads the three fields into
 * resetPassword, which runs checkValid and posts a JSON request only when it returns "ok". Both
 * network callbacks parse the reply into Result with Gson and report through toast. The countdown
 * is cancelled in onDestroy.
 */
package diary.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import diary.beautiful.R;
import diary.beautiful.model.Result;
import diary.beautiful.util.CommonRequest;
import diary.beautiful.util.HttpUtil;
import diary.beautiful.utils.AppUtil;
import diary.beautiful.utils.PasswordUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 重置密码的逻辑界面Activity
 */


public class ResetPasswordActivity extends Activity {

    private TitleBar titleBar;

    private Button emailButton;

    private EditText resetEmail;

    private EditText password;

    private EditText resetCode;

    private Button resetButton;

    //Button CountDown
    CountDownTimer timer = new CountDownTimer(60000,1000) {
        // The timer ticks every 1000 ms over 60000 ms, so the label counts down in whole seconds
        // by integer division: 59999 ms left shows "59秒".
        @Override
        public void onTick(long millisUntilFinished) {
            emailButton.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            // Re-enables the button that the send-code click disabled and restores its original
            // label.
            emailButton.setEnabled(true);
            emailButton.setText("发送验证码");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);
        initComponents();
        setResetEmailListeners();
        setResetListeners();
        //titleBar 跳转
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Starts LoginActivity as a new activity rather than finishing this one, so this
                // screen stays on the back stack.
                Intent intent1 = new Intent();
                intent1.setClass(ResetPasswordActivity.this,LoginActivity.class);
                startActivity(intent1);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    /**
     * Must run after setContentView and before the listener setup in onCreate, because every
     * listener and the countdown dereference these fields.
     */
    void initComponents(){
        resetEmail = findViewById(R.id.resetEmailEt);
        password = findViewById(R.id.resetNewPwdEt);
        emailButton = findViewById(R.id.resetEmailBt);
        resetButton = findViewById(R.id.resetButton);
        resetCode = findViewById(R.id.resetCodeEt);
        titleBar = findViewById(R.id.reset_title_bar);
    }

    void setResetEmailListeners(){
        //发送验证码
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailTemp = resetEmail.getText().toString();
                // An empty email only sets an inline error. The request, the disable and the
                // countdown happen only for non-empty input, and the address format is not
                // checked.
                if(TextUtils.isEmpty(emailTemp)){
                    resetEmail.setError("邮箱不能为空");
                } else{
                    //调用获取验证码的函数
                    getMail(emailTemp);
                    // The button is disabled as soon as the request is sent, not on success, so a
                    // failed request also locks it for the full 60 seconds.
                    v.setEnabled(false);
                    timer.start();
                }
            }
        });
    }

    void setResetListeners(){
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at click time. All validation is left to resetPassword through
                // checkValid.
                String emailTemp = resetEmail.getText().toString();
                String passwordTemp = password.getText().toString();
                String code = resetCode.getText().toString();
                //重置密码
                resetPassword(emailTemp,code,passwordTemp);
            }
        });
    }

    /**
     * 向邮箱发送验证码
     * @param email
     */
    private void getMail(String email){
        // The email is the only entry in the parameter map passed to the GET helper.
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("email",email);

        HttpUtil.get(AppUtil.RESET_GET_MAIL, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The request did not complete, so the user gets a generic network-error toast.
                e.printStackTrace();
                //数据失败 重新输入
                toast("NetWork error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                // The body is read once as a string. Gson yields null for an empty body, which the
                // check below reports as being unable to get a code.
                String responseStr = response.body().string();
                Result result = gson.fromJson(responseStr,Result.class);
                if(result == null){
                    //返回为空
                    toast("暂时无法获取验证码");
                    return;
                }
                // Both "true" and "false" show the server's message, and any other result value
                // shows nothing.
                if (result.getResult().equals("true") ){
                    toast(result.getMsg());
                }
                if(result.getResult().equals("false")){
                    toast(result.getMsg());
                }
            }
        });
    }

    /**
     * 重置密码
     * @param email
     * @param code
     * @param newPassword
     */
    private void resetPassword(String email,String code,String newPassword){
        //检验重置的密码是否合格 合格则进行数据操作
        if(!checkValid(email,newPassword,code).equals("ok")){
            // checkValid has already set the inline errors, so returning here just skips the
            // request.
            return;
        }
        /**
         * 请求对象
         */
        CommonRequest resetPasswordRequest = new CommonRequest();
        //邮箱
        resetPasswordRequest.addRequestParam("email",email);
        //验证码
        resetPasswordRequest.addRequestParam("code",code);
        //密码
        resetPasswordRequest.addRequestParam("password",
                new PasswordUtil("diary","MD5").encode(newPassword));

        // The body is CommonRequest's JSON string holding email, code and the new password, which
        // is sent only as the output of PasswordUtil built with "diary" and "MD5".
        HttpUtil.post(AppUtil.RESET_PASSWORD,
                resetPasswordRequest.getJsonStr(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //处理请求错误的信息
                        e.printStackTrace();
                        toast("NetWork error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Gson gson = new Gson();
                        String responseStr = response.body().string();
                        Result result = gson.fromJson(responseStr,Result.class);
                        // A reply that parses to null is shown as a failure toast.
                        if(result == null){
                            //返回为空
                            toast("注册失败");
                            return;
                        }
                        // Only the exact string "true" counts as success. Anything else shows the
                        // server's message.
                        if(result.getResult().equals("true")){
                            //重置成功
                            toast("success");
                        }else{
                            toast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * 验证邮箱、密码、验证码
     * @param email
     * @param newPassword
     * @param code
     * @return
     */
    private String checkValid(String email,
                              String newPassword,
                              String code){

        // Each check sets its own field error independently, so several errors can show at once,
        // and the combined condition below decides the result. Example: password "abc" and code
        // "12345" flag both lengths and return "false".
        if(TextUtils.isEmpty(email)){
            resetEmail.setError("邮箱不能为空");
        }
        if(TextUtils.isEmpty(newPassword)){
            password.setError("密码不能为空");
        }
        if(TextUtils.isEmpty(code)){
            resetCode.setError("验证码不能为空");
        }
        // The bounds are inclusive: lengths 8 and 20 pass, while 7 and 21 fail.
        if(newPassword.length() < 8 || newPassword.length() > 20){
            password.setError("密码的长度在8-20位之间");
        }
        if(code.length() != 6){
            resetCode.setError("验证码的长度不正确");
        }

        // Repeats every check above and returns a string rather than a boolean. The caller
        // proceeds only on the literal "ok".
        if(TextUtils.isEmpty(email)||
               TextUtils.isEmpty(newPassword)||
                    TextUtils.isEmpty(code)||
                        newPassword.length() < 8 || newPassword.length() > 20 ||
                            code.length() != 6){
            return "false";
        } else {
            return "ok";
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer update the button once the activity
        // is being destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void toast(final String msg) {
        // Posting through runOnUiThread lets toast be called both from the network callbacks and
        // from click handlers.
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ResetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}

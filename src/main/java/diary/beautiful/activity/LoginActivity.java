/*
 * Handles email and password login. The fields are validated, the password is encoded with
 * PasswordUtil, and both are posted as JSON to the login URL through HttpUtil. The reply is parsed
 * with Gson into a Result inside the OkHttp callback, and all toasts and the start of ListActivity
 * are posted to the UI thread. On success the user is stored locally once, with the same encoded
 * password that was sent.
 */
package diary.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import diary.beautiful.R;
import diary.beautiful.entity.User;
import diary.beautiful.model.Result;
import diary.beautiful.repository.Repository;
import diary.beautiful.util.CommonRequest;
import diary.beautiful.util.HttpUtil;
import diary.beautiful.utils.AppUtil;
import diary.beautiful.utils.PasswordUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 登录界面：成功后把用户存入本地 user 表，带上userId进入日记列表
 */
public class LoginActivity extends Activity {
    private EditText emailEt;
    private EditText passwordEt;
    private Button loginButton;
    private TextView resetTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        //忘记密码 跳转到重置密码
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the view fields; must run after setContentView and before any listener touches them.
     */
    void init() {
        emailEt = findViewById(R.id.loginEmailEt);
        passwordEt = findViewById(R.id.loginPwdEt);
        loginButton = findViewById(R.id.loginButton);
        resetTv = findViewById(R.id.loginResetTv);
    }

    /**
     * Both tests run separately so an empty email and an empty password each show their error at
     * once; returns true only when both are non-empty.
     */
    private Boolean check(String email, String password) {
        if (TextUtils.isEmpty(email))
            emailEt.setError("邮箱不能为空");
        if (TextUtils.isEmpty(password))
            passwordEt.setError("密码不能为空");
        return !(TextUtils.isEmpty(email) || TextUtils.isEmpty(password));
    }

    void login() {
        String email = emailEt.getText().toString();
        String password = passwordEt.getText().toString();
        if (!check(email, password)) {
            return;
        }
        // The encoded string, not the typed text, is what gets sent and what is stored locally
        // below.
        String encoded = new PasswordUtil("diary", "MD5").encode(password);
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.addRequestParam("email", email);
        commonRequest.addRequestParam("password", encoded);
        HttpUtil.post(AppUtil.LOGIN_URL, commonRequest.getJsonStr(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                toast("NetWork error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the whole body, which cannot be read a second time.
                String jsonStr = response.body().string();
                Result result = new Gson().fromJson(jsonStr, Result.class);
                // Gson gives null for an empty body, which is reported as a login failure.
                if (result == null) {
                    toast("登录失败");
                    return;
                }
                // Success is signalled by the text true in result; anything else shows the
                // server's msg.
                if (!result.getResult().equals("true")) {
                    toast(result.getMsg());
                    return;
                }
                int userId = result.getUserId();
                //本地还没有这个用户时才存入
                Repository repository = new Repository(LoginActivity.this);
                // A null username means this user is not stored yet; an existing local row is left
                // as it is, including its password.
                if (repository.getUsernameByUserId(userId) == null) {
                    repository.saveUser(User.builder().userId(userId).email(email)
                            .password(new StringBuilder(encoded)).build());
                }
                // Starting the next screen is posted to the UI thread like every other UI action
                // from this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, ListActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Lets callback code show a long toast by posting it to the UI thread.
     */
    private void toast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}

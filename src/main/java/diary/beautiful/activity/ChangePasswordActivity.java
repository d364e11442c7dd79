/*
 * Lets a user change their login password on the server. The submit button runs changePassword,
 * which validates the three fields (old password, new password, repeated new password), encodes
 * old and new with the same PasswordUtil, and posts them with the user id as JSON to
 * AppUtil.CHANGE_PASSWORD_URL. The OkHttp callback runs off the main thread, so every message goes
 * through toast, which posts to the UI thread; on a "true" result the user is sent to
 * SettingActivity with the same user id.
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ChangePasswordActivity extends Activity {
    private EditText unchangedEt;
    private EditText changePasswordEt;
    private EditText changedPasswordEt;
    private Button changePasswordButton;
    private TitleBar titleBar;
    private Integer userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changeloginpwd);
        // 0 is used when the extra is missing and is sent to the server as is.
        userId = getIntent().getIntExtra("userId", 0);
        // init must run after setContentView and before the listeners below, which use the fields
        // it fills.
        init();
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    void init() {
        titleBar = findViewById(R.id.changePasswordTitleBar);
        unchangedEt = findViewById(R.id.unchangePwdEt);
        changePasswordEt = findViewById(R.id.changePwdEt);
        changedPasswordEt = findViewById(R.id.changedPwdEt);
        changePasswordButton = findViewById(R.id.changePwdButton);
    }

    /**
     * Each empty field gets its own error so all of them are marked at once; the result is true
     * only when all three are non-empty.
     */
    private Boolean check(String unchangePassword, String changePassword, String changedPassword) {
        if (TextUtils.isEmpty(unchangePassword))
            unchangedEt.setError("密码不能为空");
        if (TextUtils.isEmpty(changedPassword))
            changedPasswordEt.setError("密码不能为空");
        if (TextUtils.isEmpty(changePassword))
            changePasswordEt.setError("密码不能为空");
        return !(TextUtils.isEmpty(unchangePassword) || TextUtils.isEmpty(changedPassword) || TextUtils.isEmpty(changePassword));
    }

    void changePassword() {
        String unchangePassword = unchangedEt.getText().toString();
        String changePassword = changePasswordEt.getText().toString();
        String changedPassword = changedPasswordEt.getText().toString();
        Boolean checked = check(unchangePassword, changePassword, changedPassword);
        PasswordUtil passwordUtil = new PasswordUtil("diary", "MD5");

        if (checked) {
            // A mismatch between the new and the repeated password stops here, before any request
            // is built.
            if (!changedPassword.equals(changePassword)) {
                changedPasswordEt.setError("两次密码不匹配");
                return;
            }
            String unchanged = passwordUtil.encode(unchangePassword);
            String changed = passwordUtil.encode(changedPassword);
            CommonRequest commonRequest = new CommonRequest();
            commonRequest.addRequestParam("userId", String.valueOf(userId));
            commonRequest.addRequestParam("oldPassword", unchanged);
            commonRequest.addRequestParam("newPassword", changed);
            // Both callbacks run on an OkHttp worker thread, not the main thread.
            HttpUtil.post(AppUtil.CHANGE_PASSWORD_URL, commonRequest.getJsonStr(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    toast("NetWork error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Gson gson = new Gson();
                    String jsonStr = response.body().string();
                    Result result = gson.fromJson(jsonStr, Result.class);
                    // Gson returns null for an empty body, which lands in this branch.
                    if (jsonStr == null || result == null) {
                        toast("重置失败");
                        return;
                    }
                    // The server's result field is compared as the string "true"; any other value
                    // shows the server's message instead.
                    if (result.getResult().equals("true")) {
                        Intent intent = new Intent();
                        intent.setClass(ChangePasswordActivity.this, SettingActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    } else {
                        toast(result.getMsg());
                    }
                }
            });
        }
        // Failed validation also shows a general toast on top of the per-field errors.
        if (!checked) {
            toast("emmmm,出错了");
        }
    }

    /**
     * Posts to the UI thread so it can be called from the network callback.
     */
    private void toast(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Settings menu built from four title bars, each opening another screen with the user id passed on
 * under "userId". The back bar starts ListActivity, the password row opens ChangePasswordActivity,
 * the cloud row opens StorageActivity and the about row opens AboutActivity. init must run after
 * setContentView and before the listeners are set, since they use its fields.
 */
package diary.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import diary.beautiful.R;

/**
 * 设置界面的逻辑界面Activity
 * @Note: 每次调用都需要带上userId 使用Intent存储
 */

public class SettingActivity extends Activity {
    private TitleBar titleBar;

    private TitleBar resetBar;

    private TitleBar cloudBar;

    private TitleBar about;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Read once and captured by every listener below. It is 0 when the extra is absent.
        Integer userId = getIntent().getIntExtra("userId", 0);

        init();

        //进行操作 进行改变信息
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                //返回键
                Intent intent1 = new Intent();
                // Goes back by starting ListActivity with the user id instead of finishing this
                // screen.
                intent1.setClass(SettingActivity.this, ListActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        //进行操作 进行改变信息
        resetBar.setOnTitleBarListener(new OnTitleBarListener() {
            // For the password row, the title and right clicks open the same screen, and the left
            // click does nothing.
            @Override
            public void onTitleClick(View v) {
                //没有返回键-标题
                Intent intent1 = new Intent();
                intent1.setClass(SettingActivity.this, ChangePasswordActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }

            @Override
            public void onRightClick(View v) {
                //没有返回键-标题
                Intent intent1 = new Intent();
                intent1.setClass(SettingActivity.this, ChangePasswordActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }

            @Override
            public void onLeftClick(View v) {

            }
        });

        //进行操作 进行改变信息
        cloudBar.setOnTitleBarListener(new OnTitleBarListener() {
            // Same layout as the password row: title and right clicks open StorageActivity, which
            // reads "userId" to pick the directory to measure.
            @Override
            public void onTitleClick(View v) {
                //没有返回键-标题
                Intent intent1 = new Intent();

                intent1.setClass(SettingActivity.this, StorageActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }

            @Override
            public void onRightClick(View v) {
                //没有返回键-标题
                Intent intent1 = new Intent();

                intent1.setClass(SettingActivity.this, StorageActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }

            @Override
            public void onLeftClick(View v) {

            }
        });

        about.setOnTitleBarListener(new OnTitleBarListener(){
            // Unlike the other rows, the about bar opens AboutActivity from all three click areas.
            @Override
            public void onLeftClick(View v) {
                //返回键
                Intent intent1 = new Intent();
                intent1.setClass(SettingActivity.this, AboutActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }

            @Override
            public void onTitleClick(View v) {
                //没有返回键-标题
                Intent intent1 = new Intent();
                intent1.setClass(SettingActivity.this, AboutActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }
            @Override
            public void onRightClick(View v) {
                //没有返回键-标题
                Intent intent1 = new Intent();
                intent1.setClass(SettingActivity.this, AboutActivity.class);
                intent1.putExtra("userId",userId);
                startActivity(intent1);
            }
        });

    }

    /**
     * Binds the four bars by id. Each id must exist in the setting layout for the listener setup
     * to work.
     */
    void init(){
        titleBar = findViewById(R.id.setting_bar);
        resetBar = findViewById(R.id.changeUPasword);
        cloudBar = findViewById(R.id.cloud);
        about = findViewById(R.id.about);
    }

}

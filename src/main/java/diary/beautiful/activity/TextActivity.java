/*
 * Displays the outcome of an encryption step from the intent: a success message with the
 * "password" extra, or a failure message. Its button opens ListActivity.
 */
package diary.beautiful.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import diary.beautiful.R;

public class TextActivity extends AppCompatActivity {
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView te = findViewById(R.id.result);
        Intent intent=getIntent();
        // A missing "success" extra counts as failure, and the password is shown only on success.
        if(intent.getBooleanExtra("success",false)){
            te.setText("加密成功！\n密码为"+intent.getStringExtra("password"));
        }else{
            te.setText("加密失败！\n");
        }
        Button cer = findViewById(R.id.cer);
        cer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ListActivity without putting any user id into the intent.
                Intent intent = new Intent();
                intent.setClass(TextActivity.this, ListActivity.class);
                startActivity(intent);
            }
        });
    }
}

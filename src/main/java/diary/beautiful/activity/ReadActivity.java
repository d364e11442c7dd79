/*
 * Shows one diary entry, the index.html in the entry's folder, in a WebView, and offers share,
 * edit, delete and lock actions on it. The diary id, folder url and user id come from
 * GlobalApplication, while Repository maps the id to the folder path and to the stored password
 * type. Editing passes the entry to EditorActivity. Locking or unlocking starts another screen and
 * finishes this one, and a successful unlock comes back through a new ReadActivity.
 */
package diary.beautiful.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;
import diary.beautiful.storage.Storage;
import diary.beautiful.sync.ShareListener;
import diary.beautiful.utils.EntitySerializableHelper;

import java.io.IOException;
import java.util.NoSuchElementException;

public class ReadActivity extends AppCompatActivity {
    private Intent intent;
    private String url;
    private int diaryId;
    private int userId;
    private Repository repository;
    private GlobalApplication application;
    private TextView back;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before any WebView is created, which is why it precedes setContentView; it
        // lets the WebView draw the whole document rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
        application = (GlobalApplication) getApplication();
        setContentView(R.layout.read_activity);

        back = findViewById(R.id.botton_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.web);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // With caching off the page is read from the file on each load, so changes to index.html
        // show up.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A fixed mobile browser user agent string replaces the WebView default.
        String ua = "Mozilla/5.0 (Linux; U; Android 8.1.0; zh-CN; EML-AL00 Build/HUAWEIEML-AL00) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.108 " +
                "UCBrowser/11.9.4.974 UWS/2.13.1.48 Mobile Safari/537.36 AliApp(DingTalk/4.5.11) " +
                "com.alibaba.android.rimet/10487439 Channel/227200 language/zh-CN ";
        webSettings.setUserAgentString(ua);

        // Read once here; every listener below uses these copies.
        url = application.getUrl();
        diaryId = application.getDiaryId();
        userId = application.getUserId();
        repository = new Repository(getApplicationContext());
        String webViewUrl = "file:///"+repository.getFilePathByDiaryId(diaryId)+"/index.html";
        Log.e("分享按钮的url", "webview url="+webViewUrl);

        webView.loadUrl(webViewUrl);

        //分享
        TextView shareBtn = findViewById(R.id.button_share);
        // Sharing works from the WebView that holds the loaded page.
        shareBtn.setOnClickListener(new ShareListener(webView));

        TextView editBtn = findViewById(R.id.button_edit);
        editBtn.setOnClickListener(view -> {
            // The diary handed to the editor carries its folder, where index.html is, and isEdit
            // set to true marks an edit of an existing entry.
            Diary diary = Diary.builder().diaryId(diaryId).path(url).userId(userId).build();
            // serializeDiary returns the Intent that carries the diary; only the target class and
            // the isEdit extra are added here.
            Intent intent = EntitySerializableHelper.serializeDiary(diary);
            intent.setClass(ReadActivity.this, EditorActivity.class);
            intent.putExtra("isEdit", true);
            startActivity(intent);
        });

        TextView deleteBtn = findViewById(R.id.button_delete);
        deleteBtn.setOnClickListener(view -> {
            try {
                // The database row is removed first, then the file; a failure in either shows the
                // failure toast, and the screen stays open after a successful delete.
                repository.deleteDiaryByDiaryId(diaryId);
                new Storage(ReadActivity.this).delete(url, "index.html");
            } catch (IOException | NoSuchElementException e) {
                Toast.makeText(ReadActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });

        TextView lockBtn = findViewById(R.id.button_lock);
        // The label comes from the application's lock flag at creation and is not refreshed while
        // this screen stays open.
        if (application.isLocked()) {
            lockBtn.setText("解密");
        } else {
            lockBtn.setText("加密");
        }
        lockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A locked diary sends UNLOCK to the check screen matching its stored password
                // type. An unlocked one goes to ChoosingLockActivity to pick a lock.
                if (application.isLocked()) {
                    intent.putExtra("isLock",BaseCheckActivity.UNLOCK);
                    Log.v("Read","111111111111111111111111111111111111111111111111111111");
                    Log.v("Read",Integer.toString(diaryId));
                    Log.v("Read",repository.getHasPasswordByDiaryId(diaryId).toString());
                    // These are three separate ifs, each querying the repository again; the stored
                    // password type picks which check screen receives UNLOCK.
                    if (repository.getHasPasswordByDiaryId(diaryId) == PasswordType.NUMBER) {
                        intent.setClass(ReadActivity.this, NumberPasswordCheckActivity.class);
                        Log.v("Read","2222222222222222222222222222222222222222222222222222222222222");
                    } if (repository.getHasPasswordByDiaryId(diaryId) == PasswordType.MIX) {
                        intent.setClass(ReadActivity.this, FixPasswordCheck2Activity.class);
                        Log.v("Read","3333333333333333333333333333333333333333333333333333333333333");
                    } if (repository.getHasPasswordByDiaryId(diaryId) == PasswordType.GESTURE) {
                        intent.setClass(ReadActivity.this, GesturePasswordCheckActivity.class);
                        Log.v("Read","4444444444444444444444444444444444444444444444444444444444444");
                    }
                } else {
                    intent.setClass(ReadActivity.this, ChoosingLockActivity.class);
                    Log.v("Read","55555555555555555555555555555555555555555555555555555555555555555");
                }
                // The next screen is started before this one finishes, so back does not return
                // here.
                startActivity(intent);
                finish();
            }
        });
    }
}

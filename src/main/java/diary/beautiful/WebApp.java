/*
 * Single-screen activity showing a web page: it inflates the web_app layout, finds the
 * AdvancedWebView and loads whatever URL string arrives in the intent's link extra.
 */
package diary.beautiful;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

/**
 * 在AdvancedWebView中打开启动页传来的link
 */
public class WebApp extends AppCompatActivity {

    private AdvancedWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_app);
        mWebView = findViewById(R.id.webview);
        mWebView.loadUrl(getIntent().getStringExtra("link"));
    }
}

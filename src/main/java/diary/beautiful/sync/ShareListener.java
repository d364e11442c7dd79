/*
 * Click handler that saves an image of a WebView's content as a PNG in the app's external cache
 * folder. It measures the WebView, draws it into a bitmap of that size, writes the bitmap to a
 * file named by the current time in milliseconds, asks the media scanner to index it and shows the
 * saved path in a toast. A write error shows a failure toast and skips the scan.
 */
package diary.beautiful.sync;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ShareListener implements View.OnClickListener {
    private static final String TAG = "ShareListener";

    /**
     * The WebView stays referenced as long as this listener does.
     */
    private WebView webView;

    public ShareListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        // Measuring with UNSPECIFIED in both directions lets the WebView report the size it wants,
        // not the size its parent limits it to; createBitmap throws IllegalArgumentException if
        // either measured size is 0.
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //创建一个和WebView测量尺寸一样大的比特图
        Bitmap bitmap = Bitmap.createBitmap(
                webView.getMeasuredWidth(),
                webView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        //获取画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, webView.getMeasuredHeight(), paint);
        // Renders the WebView's current content onto the canvas and so into the bitmap.
        webView.draw(canvas);
        //将加载过网页的WebView的比特图保存到获取到的外部缓存
        String capturePath = Objects.requireNonNull(view.getContext().getExternalCacheDir())
                .getPath() + "/" + System.currentTimeMillis() + ".png";
        // The path above throws NullPointerException through requireNonNull when
        // getExternalCacheDir returns null, which Android does when external storage is
        // unavailable.
        File capturePic = new File(capturePath);
        Log.d(TAG, "图片保存路径：" + capturePath);
        // A failed createNewFile is only logged; opening the FileOutputStream below creates the
        // file anyway.
        if (!capturePic.exists()) {
            try {
                if (!capturePic.createNewFile())
                    Log.e(TAG, "文件创建失败且文件不存在");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(capturePic);
            // PNG is lossless, so Android ignores the quality value 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(view.getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The broadcast asks the media scanner to index the new file so other apps can see it.
        view.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(capturePic)));
        Toast.makeText(view.getContext(), "图片已保存至" + capturePath, Toast.LENGTH_SHORT).show();
    }
}

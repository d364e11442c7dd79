/*
 * Moves diary zip files between the device and a file server over HTTP with OkHttp: upload posts a
 * local zip as a multipart form and deletes it once the server accepts it, and download fetches a
 * zip into a path by writing a ".part" file first and renaming it. Both calls only queue the
 * request with enqueue and return at once, so the transfer and its callbacks run later on an
 * OkHttp worker thread. Outcomes go to failedCallBack or successCallBack, which only write to the
 * log, so callers never learn the result. The base address comes from the system property
 * diary.file.url, and one shared instance is reached through getTool.
 */
package diary.beautiful.sync;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 这个类封装了文件的上传和下载函数
 */
public class HttpTool {
    private static final String TAG = "HttpTool";
    //文件服务器地址是设置（系统属性 diary.file.url），运行和测试时指向本机
    private static final String FILE_URL = System.getProperty("diary.file.url", "http://203.0.113.10");

    /**
     * volatile is needed for the double-checked locking in getTool, so another thread cannot see a
     * reference to a half-built instance.
     */
    private static volatile HttpTool tool;

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static HttpTool getTool() {
        if (tool == null) {
            synchronized (HttpTool.class) {
                if (tool == null)
                    tool = new HttpTool();
            }
        }
        return tool;
    }

    /**
     * Private so getTool is the only way to obtain an instance.
     */
    private HttpTool() {
    }

    /**
     * 传入文件路径和用户id
     */
    public void upload(final String filePath, final String userId) {
        Log.d(TAG, "upload() returned: 上传函数被调用");
        Log.d(TAG, "upload() called with: filePath = [" + filePath + "], userId = [" + userId + "]");
        // A new client is built on each call; the write timeout of 120 s is the longest because
        // the request body carries the whole file.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        File file = new File(filePath);
        // A missing file ends the call here with only a log line; neither failedCallBack nor
        // successCallBack runs.
        if (!file.exists()) {
            Log.e(TAG, "upload: 文件不存在！" + file.toString());
            return;
        }
        // One form part named "file", whose file name is the full filePath as given and whose type
        // is always application/zip, whatever the file holds.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filePath, RequestBody.create(MediaType.parse
                        ("application/zip"), file))
                .build();
        // userId is appended to the query as it is, with no URL encoding here.
        Request request = new Request.Builder()
                .url(FILE_URL + "/diary/php/receive_file.php?wtf=" + userId)
                .post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        // The callback runs on an OkHttp thread after upload has already returned, so the log line
        // at the end of upload comes before any result.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                failedCallBack(TAG + "onFailure: 文件上传IO异常" + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // isSuccessful means a 2xx status; the zip is deleted only in this branch, so a
                // failed upload leaves it on disk.
                if (response.isSuccessful()) {
                    successCallBack("上传成功");
                    //上传成功后删除zip文件
                    File file_temp = new File(filePath);
                    if (file_temp.exists()) {
                        if (file_temp.delete())
                            Log.d(TAG, "临时文件" + filePath + "删除成功");
                        else
                            Log.e(TAG, "临时文件" + filePath + "删除失败");
                    } else
                        Log.d(TAG, "onResponse: 理论上传成功了，但是函数不存在");
                } else {
                    // A non-2xx status ends here; the response is not read further.
                    Log.e(TAG, "onResponse: 上传失败");
                    failedCallBack("上传失败" + response.message());
                }
            }
        });
        Log.d(TAG, "upload() returned: 上传函数被完成");
    }

    public void download(String userID, String filePath, String fileName) {
        Log.d(TAG, "download() returned: 下载函数被调用");
        Log.d(TAG, "download() called with: userID = [" + userID + "], filePath = [" + filePath + "], fileName = [" + fileName + "]");
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        // fileName is given without extension and ".zip" is added; for example userID "7" and
        // fileName "a" request FILE_URL + "/diary/upload/7/a.zip".
        Request request = new Request.Builder().url(FILE_URL + "/diary/upload/" + userID + "/" + fileName + ".zip").build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                failedCallBack("下载失败！" + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Declared outside the try so the finally block can close whatever was opened
                // before an exception.
                BufferedInputStream inputStream = null;
                ResponseBody body = null;
                FileOutputStream outputStream = null;
                //出错时也关闭文件、输入流和响应体
                try {
                    if (response.isSuccessful()) {
                        body = response.body();
                        inputStream = new BufferedInputStream(body.byteStream());

                        //先写到临时文件，写完再改名，文件一出现就是完整的
                        File file = new File(filePath + ".part");
                        // FileOutputStream creates the file anyway, and because it does not
                        // append, a ".part" file left by an earlier run is truncated rather than
                        // extended.
                        if (!file.exists()) {
                            Log.e(TAG, "onResponse: 文件不存在" + filePath);
                            if (file.createNewFile())
                                Log.d(TAG, "onResponse: 文件创建成功");
                        }
                        outputStream = new FileOutputStream(file);

                        // Copies in 8 KiB chunks until read returns -1 at end of stream, flushing
                        // after each chunk.
                        byte[] buffer = new byte[8 * 1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                            outputStream.flush();
                        }
                        // Closed before the rename so all bytes are on disk first; the second
                        // close in finally does nothing for an already closed FileOutputStream.
                        outputStream.close();
                        if (!file.renameTo(new File(filePath)))
                            Log.e(TAG, "onResponse: 文件改名失败" + filePath);
                        successCallBack("下载成功");
                    } else {
                        // On a non-2xx status the response is closed here, since body stays null
                        // and finally will not close it.
                        failedCallBack("下载失败" + response.message());
                        response.close();
                    }
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (body != null) {
                        body.close();
                    }
                }
            }
        });
        Log.d(TAG, "download() returned: 下载函数被调用完成");
    }

    /**
     * Both result hooks only log, at error level, with the message appended to a fixed prefix.
     */
    private void failedCallBack(String msg) {
        Log.e(TAG, "successCallBack: failed" + msg);
    }

    private void successCallBack(String msg) {
        Log.e(TAG, "successCallBack: successful!" + msg);
    }

}

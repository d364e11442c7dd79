/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient. post sends a JSON string as a
 * UTF-8 JSON body, and get adds each map entry to the URL as an encoded query parameter. Both only
 * enqueue the call, so the caller's Callback receives the response or failure later on an OkHttp
 * worker thread.
 */
package diary.beautiful.util;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 异步的GET/POST请求，结果交给Callback
 */
public class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, String json, Callback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(callback);
    }

    public static void get(String url, LinkedHashMap<String, String> params, Callback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // Parameters are added in the map's iteration order, which for a LinkedHashMap is the
        // order they were put in.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(callback);
    }
}

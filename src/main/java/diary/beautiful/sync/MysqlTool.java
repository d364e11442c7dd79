/*
 * Exchanges diary metadata with a server as JSON: getDiaryByID and getDiaryListById send blocking
 * GET requests on the caller's thread, while addDiary, updateDiary and deleteDiaryById queue POST
 * requests on one background thread. Each request builds its URL from AppUtil's base URL, port and
 * a path constant through getUrl, which adds query parameters only for the two read paths. Because
 * the queued task waits for its response before returning, the writes reach the server one at a
 * time in call order. One shared instance is reached through getTool.
 */
package diary.beautiful.sync;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import diary.beautiful.utils.AppUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 数据对象交换的工具类，主要包含json文件的传输和解析
 */
public class MysqlTool {
    //时间带毫秒和时区，与服务端往返不变
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").create();
    //添加、更新、删除按调用的先后在同一个线程上依次发出，更新不会先于添加
    private static final ExecutorService POSTER = Executors.newSingleThreadExecutor();

    private static volatile MysqlTool tool;

    /**
     * Locks on HttpTool.class, the same monitor HttpTool.getTool uses, so first creation of either
     * singleton waits for the other.
     */
    public static MysqlTool getTool() {
        if (tool == null) {
            synchronized (HttpTool.class) {
                if (tool == null)
                    tool = new MysqlTool();
            }
        }
        return tool;
    }

    private MysqlTool() {
    }

    //根据id获取数据，云端没有时返回null，连接失败时抛出UncheckedIOException
    public DiaryModel getDiaryByID(int uid, int did) {
        // The map only carries the result out of the try; nothing stored means get(1) returns
        // null.
        Map<Integer, DiaryModel> resultMap = new HashMap<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(getUrl(uid, did, AppUtil.GET_DIARY_PATH))
                .get()
                .build();
        Call call = client.newCall(request);
        try {
            // Runs on the calling thread, so Android's main thread must not call this; the status
            // code is not checked, and a body that is not valid JSON makes Gson throw
            // JsonSyntaxException, which is not caught here.
            Response response = call.execute();
            DiaryModel diaryModel = GSON.fromJson(response.body().string(), DiaryModel.class);
            // An empty body or the JSON literal null makes fromJson return null, so the method
            // returns null for an entry the server does not have.
            if (diaryModel != null) {
                resultMap.put(1, diaryModel);
                System.out.println(diaryModel);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return resultMap.get(1);
    }

    //添加数据
    public void addDiary(final DiaryModel newDiaryModel) {
        // Returns at once; the request is sent later on POSTER after any writes queued before it.
        POSTER.execute(new Runnable() {
            @Override
            public void run() {
                postRequest(newDiaryModel, AppUtil.ADD_DIARY_PATH);
            }
        });
    }

    //更新Diary数据
    public void updateDiary(final DiaryModel diaryModel) {
        POSTER.execute(new Runnable() {
            @Override
            public void run() {
                postRequest(diaryModel, AppUtil.UPDATE_DIARY_PATH);
            }
        });
    }

    //删除指定id的数据
    public void deleteDiaryById(final Integer diaryId, final Integer userId) {
        POSTER.execute(new Runnable() {
            @Override
            public void run() {
                // Only the two ids are set; other fields are null and so absent from the JSON
                // sent.
                DiaryModel diaryModel = new DiaryModel.Builder(diaryId, userId).build();
                postRequest(diaryModel, AppUtil.DEL_DIARY_PATH);
            }
        });
    }

    //获取指定用户的所有笔记列表
    public List<DiaryModel> getDiaryListById(Integer userId) {
        // Unlike getDiaryByID, an IOException here is printed and the method returns null, the
        // same as an empty body.
        Map<Integer, List<DiaryModel>> resultMap = new HashMap<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(getUrl(userId, AppUtil.GET_DIARY_LIST_PATH))
                .get()
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            List<DiaryModel> diary = GSON.fromJson(response.body().string(),
                    new TypeToken<List<DiaryModel>>() {
                    }.getType());
            resultMap.put(1, diary);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultMap.get(1);
    }

    //Post请求基本上都是一样的，改个url就好了
    private void postRequest(DiaryModel diaryModel, String path) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        String json = GSON.toJson(diaryModel);
        // The body is the raw JSON with a JSON content type, not form-encoded pairs, despite the
        // FormBody class name.
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);
        Request request = new Request.Builder()
                .url(getUrl(diaryModel.getUserId(), diaryModel.getDiaryId(), path))
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        //等到回答再返回，下一个请求才发出
        try (Response response = call.execute()) {
            System.out.println(response.body().string());
            System.out.println(response.code());
        } catch (IOException e) {
            System.out.println("连接失败");
        }
    }

    /**
     * Only GET_DIARY_PATH gets the ids as a query; for example uid 3 and did 12 give base + ":" +
     * port + path + "?uid=3&did=12".
     */
    public String getUrl(int uid, int did, String suffix) {
        String url = AppUtil.URL + ":" + AppUtil.PORT + suffix;
        if (suffix.equals(AppUtil.GET_DIARY_PATH)) {
            System.out.println(url);
            return url + "?uid=" + uid + "&did=" + did;
        }
        return url;
    }

    /**
     * Only GET_DIARY_LIST_PATH gets the user id as a query, e.g. uid 3 gives "...?uid=3"; any
     * other suffix is returned without one.
     */
    public String getUrl(int uid, String suffix) {
        String url = AppUtil.URL + ":" + AppUtil.PORT + suffix;
        if (suffix.equals(AppUtil.GET_DIARY_LIST_PATH)) {
            System.out.println(url);
            return url + "?uid=" + uid;
        }
        return url;
    }

}

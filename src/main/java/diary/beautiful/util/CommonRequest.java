/*
 * Collects string key-value pairs in insertion order and turns them into one JSON object string
 * with Gson; a repeated key replaces the earlier value.
 */
package diary.beautiful.util;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * 请求参数，以JSON对象发送
 */
public class CommonRequest {
    private LinkedHashMap<String, String> requestParam = new LinkedHashMap<>();

    public void addRequestParam(String key, String value) {
        requestParam.put(key, value);
    }

    public String getJsonStr() {
        return new Gson().toJson(requestParam);
    }
}

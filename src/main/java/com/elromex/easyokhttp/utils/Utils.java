/*
 * Derives a download's file name from an OkHttp response, preferring the Content-Disposition
 * header and otherwise falling back to the request URL.
 */
package com.elromex.easyokhttp.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class Utils {
    /**
     * Captures the value after filename=, with or without quotes, up to a quote or semicolon; e.g.
     * attachment; filename="a b.txt" yields a b.txt.
     */
    private static final Pattern FILENAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");

    /**
     * 响应给出的文件名：先看Content-Disposition，否则取URL路径的最后一段
     */
    public static String getFilename(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = FILENAME.matcher(disposition);
            if (matcher.find()) {
                return matcher.group(1).trim();
            }
        }
        // Without a matching header the last URL path segment is used, e.g. /files/report.pdf
        // gives report.pdf.
        List<String> segments = response.request().url().pathSegments();
        return segments.get(segments.size() - 1);
    }
}

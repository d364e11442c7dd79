/*
 * Contract for turning an OkHttp Response into a result of type T, with reading failures surfacing
 * as IOException.
 */
package com.elromex.easyokhttp.response.handle;

import java.io.IOException;

import okhttp3.Response;

/**
 * 把响应数据处理成需要的类型
 */
public interface DataHandler<T> {

    T handle(Response response) throws IOException;
}

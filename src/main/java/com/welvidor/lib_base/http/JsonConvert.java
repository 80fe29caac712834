/*
 * Turns an OkHttp response body into the target type. A parameterized target is parsed, then read
 * as a BaseResponse and returned only when its code is 0; a plain class is parsed directly. A body
 * without outer JSON brackets raises MyStringException, and a non-zero code raises
 * MyJsonException, which JsonCallback.onError checks.
 */
package com.welvidor.lib_base.http;

import e.f.a.e.a_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class JsonConvert<T> implements a_2<T> {

    public Type type;//对应的类型

    public JsonConvert(Type type) {
        this.type = type;
    }

    /**
     * Checks only the outer brackets after trimming. "{...}" and "[...]" pass, while "ok" and ""
     * fail; the content between them is not validated.
     */
    public static boolean isJSON(String json) {
        json = json.trim();
        if (json.startsWith("{") && json.endsWith("}")) {
            return true;
        } else if (json.startsWith("[") && json.endsWith("]")) {
            return true;
        } else return false;
    }

    private T parseClass(String body, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        if (body == null) return null;
        if (!isJSON(body)) throw new MyStringException(body);//string异常
        return (T) GsonUtil.fromJson(body, rawType);
    }

    private T parseParameterizedType(String body, ParameterizedType type) throws Exception {
        if (type == null) return null;
        if (body == null) return null;
        if (!isJSON(body)) throw new MyStringException(body);//string异常
        T info = (T) GsonUtil.fromJson(body, type);
        // Parameterized targets must be BaseResponse subtypes for this cast to succeed.
        BaseResponse result = (BaseResponse) info;
        if (result.getCode() == 0) {
            return info;
        } else {
            throw new MyJsonException(result);//json异常
        }
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type instanceof ParameterizedType) {
            // string() reads the whole body in one go, so it is read once per branch.
            String body = response.body().string();
            return parseParameterizedType(body, (ParameterizedType) type);
        } else {
            String body = response.body().string();
            // A null type is not a ParameterizedType and lands here, so parseClass returns null
            // after the body has been read.
            return parseClass(body, (Class) type);
        }
    }
}

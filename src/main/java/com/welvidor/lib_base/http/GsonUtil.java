/*
 * Keeps one shared Gson instance behind static helpers that turn strings, Readers and JsonReaders
 * into objects, and objects back into JSON text. Each helper calls create(), which returns the
 * instance held by the nested holder class, so every call uses the same default-configured Gson.
 * Parse errors reach the caller unchanged as Gson's JsonIOException or JsonSyntaxException.
 */
package com.welvidor.lib_base.http;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 封装GSON解析
 *
 */

public class GsonUtil {

    // 解析方法
    // 不做返回的判断包装
    // 调用: User user=GsonUtil.fromJson(s,User.class);

    public static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String s, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        return GsonUtil.create().fromJson(s, cls);
    }

    public static String toJson(Object obj) {
        return GsonUtil.create().toJson(obj);
    }

    /**
     * A Type can carry type arguments that a Class cannot, so this overload is the one for generic
     * targets such as a list of users.
     */
    public static <T> T fromJson(String s, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return GsonUtil.create().fromJson(s, typeOfT);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return GsonUtil.create().toJson(src, typeOfSrc);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return GsonUtil.create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return GsonUtil.create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return GsonUtil.create().fromJson(json, typeOfT);
    }

    public static class GsonHolder {
        /**
         * Created when GsonHolder is first used. The field is public and not final, so assigning
         * it changes the Gson that every helper uses.
         */
        public static Gson gson = new Gson();
    }

}

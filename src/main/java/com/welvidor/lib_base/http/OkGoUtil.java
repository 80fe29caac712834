/*
 * Static helpers that each create a request from a URL, add parameters or named values plus a
 * file, and hand the request its callback through d. The JSON helpers take a JsonCallback, so its
 * onStart adds the stored token and its convertResponse parses the reply; download takes a c_2
 * callback instead.
 */
package com.welvidor.lib_base.http;

import e.f.a.a_2;
import e.f.a.d.c_2;
import e.f.a.k.b_2;

import java.io.File;
import java.util.Map;

public class OkGoUtil {

    public static <T> void getRequets(String url, Map<String, String> params, final JsonCallback<T> callback) {
        e.f.a.k.a_2 getRequest = a_2.a(url);
        getRequest.u(params);
        getRequest.d(callback);

    }

    public static <T> void postRequest(String url, Map<String, String> params, final JsonCallback<T> callback) {
        b_2 postRequest = a_2.l(url);
        postRequest.u(params);
        postRequest.d(callback);
    }

    public static <T> void putRequest(String url, Map<String, String> params, final JsonCallback<T> callback) {
        e.f.a.k.c_2 putRequest = a_2.m(url);
        putRequest.u(params);
        putRequest.d(callback);
    }

    /**
     * @param filepath 待上传的本地文件
     */
    public static <T> void upLoad(String url, String userId, File filepath, final JsonCallback<T> callback) {
        b_2 postRequest = a_2.l(url);
        // The caller's userId is sent under the name "token", alongside whatever
        // JsonCallback.onStart adds from Token.value.
        postRequest.t("token", userId);
        postRequest.w("file", filepath);
        postRequest.d(callback);
    }

    public static <T> void upLoad(String url, String realname, String id_card, File filepath, final JsonCallback<T> callback) {
        b_2 postRequest = a_2.l(url);
        // The ID number and real name go in as separate named values before the file is added
        // under "file".
        postRequest.t("id_number", id_card);
        postRequest.t("realname", realname);
        postRequest.w("file", filepath);
        postRequest.d(callback);
    }

    public static void download(String url, final c_2 fileCallback) {
        e.f.a.k.a_2 getRequest = a_2.a(url);
        // No parameters are added here; the request carries only the URL.
        getRequest.d(fileCallback);
    }

}

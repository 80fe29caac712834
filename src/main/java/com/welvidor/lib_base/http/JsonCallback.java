/*
 * Base callback for JSON requests. Before sending, it records the request URL and passes the
 * global token to the request under the name "token". When the reply arrives, it reads the
 * subclass's type argument and hands the body to JsonConvert. On error, a MyJsonException whose
 * URL and code match NetworkFilter runs OnFail on the UI thread. Subclasses supply onSuccess and
 * may override OnFail.
 */
package com.welvidor.lib_base.http;

import com.blankj.utilcode.util.ThreadUtils;

import e.f.a.d.a_2;
import e.f.a.j.d_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends a_2<T> {

    public String url;

    /**
     * Reads only the direct generic superclass. For class X extends JsonCallback<List<User>> it
     * returns List<User>. It returns null when that superclass has no type arguments, for example
     * for a subclass of X.
     */
    public static Type getActualTypeArgument(Class<?> clazz) {
        Type superclass = clazz.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type[] typeArgs = ((ParameterizedType) superclass).getActualTypeArguments();
            if (typeArgs.length > 0) return typeArgs[0];
        }
        return null;
    }

    @Override
    public void onStart(e.f.a.k.d.d_2<T, ? extends e.f.a.k.d.d_2> request) {
        super.onStart(request);
        // Stored so onError can later match the URL against NetworkFilter.
        url = request.p();
        String token = Token.value;
        if (token != null) {
            request.r("token", token);
        }
    }

    @Override
    public abstract void onSuccess(d_2<T> result);

    @Override
    public T convertResponse(Response response) throws Throwable {
        // getClass() is the concrete subclass, so an anonymous new JsonCallback<User>(){} yields
        // User here.
        Type genType = getActualTypeArgument(getClass());
        JsonConvert<T> jsonConvert = new JsonConvert<T>(genType);
        return jsonConvert.convertResponse(response);
    }

    @Override
    public void onError(d_2<T> result) {
        super.onError(result);
        Throwable throwable = result.c();
        if (throwable instanceof MyJsonException) {
            MyJsonException jsonException = (MyJsonException) result.c();
            // The numeric code is turned into a string to compare with the string rule. Code 2000
            // on a URL containing index/version matches.
            if (NetworkFilter.isFilter(url, jsonException.getErrorBean().getCode() + "")) {
                // 异常点拦截
                ThreadUtils.runOnUiThread(this::OnFail);
            }
        } else if (throwable instanceof MyStringException) {
            MyStringException stringException = (MyStringException) result.c();
        }
    }

    /**
     * Empty hook that onError runs on the UI thread for filtered errors; subclasses override it.
     */
    public void OnFail() {

    }
}

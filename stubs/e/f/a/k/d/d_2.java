/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): the base of every request. d runs it:
 * onStart first, then the call off the main thread, where the callback converts the response,
 * then onSuccess or onError on the main thread.
 */
package e.f.a.k.d;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class d_2<T, R extends d_2> {
    public final String url;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();

    protected d_2(String url) {
        this.url = url;
    }

    /** The request, with its url, method and body. */
    protected abstract Request.Builder build();

    public String p() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R r(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R u(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    protected RequestBody formBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    public void d(e.f.a.d.a_2<T> callback) {
        callback.onStart(this);
        Request.Builder builder = build();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        e.f.a.a_2.h().client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new e.f.a.j.d_2<>(null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    T body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(new e.f.a.j.d_2<>(body, null)));
                } catch (Throwable t) {
                    main.post(() -> callback.onError(new e.f.a.j.d_2<>(null, t)));
                } finally {
                    response.close();
                }
            }
        });
    }
}

/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): a POST request, sent as a form, or as
 * multipart once a file is added.
 */
package e.f.a.k;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class b_2<T> extends e.f.a.k.d.d_2<T, b_2<T>> {
    public final Map<String, File> files = new LinkedHashMap<>();

    public b_2(String url) {
        super(url);
    }

    public b_2<T> t(String key, String value) {
        params.put(key, value);
        return this;
    }

    public b_2<T> w(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected Request.Builder build() {
        if (files.isEmpty()) {
            return new Request.Builder().url(url).post(formBody());
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), file.getValue()));
        }
        return new Request.Builder().url(url).post(multipart.build());
    }
}

/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): a GET request, its params sent as the query.
 */
package e.f.a.k;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class a_2<T> extends e.f.a.k.d.d_2<T, a_2<T>> {

    public a_2(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(query.build()).get();
    }
}

/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): a PUT request, its params sent as a form.
 */
package e.f.a.k;

import okhttp3.Request;

public class c_2<T> extends e.f.a.k.d.d_2<T, c_2<T>> {

    public c_2(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        return new Request.Builder().url(url).put(formBody());
    }
}

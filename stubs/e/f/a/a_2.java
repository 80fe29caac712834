/*
 * Stand-in for the HTTP client library that com.welvidor.lib_base.http drives, under the names its
 * callers use. A small working replacement: requests are sent through OkHttp.
 * This class is the client's entry: the one instance and the GET, POST and PUT requests.
 */
package e.f.a;

import android.app.Application;

import okhttp3.OkHttpClient;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public final OkHttpClient client = new OkHttpClient();
    public Application application;

    public static a_2 h() {
        return INSTANCE;
    }

    public a_2 k(Application application) {
        this.application = application;
        return this;
    }

    public static <T> e.f.a.k.a_2<T> a(String url) {
        return new e.f.a.k.a_2<>(url);
    }

    public static <T> e.f.a.k.b_2<T> l(String url) {
        return new e.f.a.k.b_2<>(url);
    }

    public static <T> e.f.a.k.c_2<T> m(String url) {
        return new e.f.a.k.c_2<>(url);
    }
}

/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): a request's callback.
 */
package e.f.a.d;

public abstract class a_2<T> implements e.f.a.e.a_2<T> {

    public void onStart(e.f.a.k.d.d_2<T, ? extends e.f.a.k.d.d_2> request) {
    }

    public abstract void onSuccess(e.f.a.j.d_2<T> response);

    public void onError(e.f.a.j.d_2<T> response) {
    }

    public void downloadProgress(e.f.a.j.c_2 progress) {
    }
}

/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): a request's outcome, its body or its exception.
 */
package e.f.a.j;

public class d_2<T> {
    public final T body;
    public final Throwable exception;

    public d_2(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T a() {
        return body;
    }

    public Throwable c() {
        return exception;
    }
}

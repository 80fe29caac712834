/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): turns a response into the callback's type.
 */
package e.f.a.e;

import okhttp3.Response;

public interface a_2<T> {
    T convertResponse(Response response) throws Throwable;
}

/*
 * Stand-in for the HTTP client library (see e.f.a.a_2): a download's progress.
 */
package e.f.a.j;

public class c_2 {
    /** The fraction done, 0 to 1. */
    public float f;
}

/*
 * Holds the single logcat tag under which the image module's Logger writes every entry.
 */
package app.image.loader.core;

public final class LogConfig {
    /**
     * The logcat tag of app.image's Logger.
     */
    public static final String TAG = "ImageLoader";
}

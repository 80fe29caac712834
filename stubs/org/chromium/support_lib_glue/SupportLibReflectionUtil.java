/*
 * Stand-in for the system WebView provider's support-library glue, which Robolectric does not
 * carry. It answers the boundary calls that webkit.compat makes: the supported features, and a
 * converter whose settings handler sets force dark on the framework WebSettings and keeps the
 * force-dark behavior.
 */
package org.chromium.support_lib_glue;

import android.webkit.WebSettings;

import java.lang.reflect.InvocationHandler;
import java.util.Map;
import java.util.WeakHashMap;

public class SupportLibReflectionUtil {
    /** The force-dark behavior set on each WebSettings; 2 (prefer the page's dark theme) until set. */
    static final Map<WebSettings, Integer> BEHAVIORS = new WeakHashMap<>();

    public static InvocationHandler createWebViewProviderFactory() {
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSupportedFeatures":
                    // This stub always reports just these two features. The real glue lists every
                    // feature its WebView build supports.
                    return new String[]{"FORCE_DARK", "FORCE_DARK_STRATEGY"};
                case "getWebkitToCompatConverter":
                    return (InvocationHandler) (p, m, a) ->
                            "convertSettings".equals(m.getName()) ? settingsHandler((WebSettings) a[0]) : null;
                default:
                    // Any other factory call throws in this stub, where the real glue answers it.
                    throw new UnsupportedOperationException(method.getName());
            }
        };
    }

    static InvocationHandler settingsHandler(WebSettings settings) {
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "setForceDark":
                    settings.setForceDark((Integer) args[0]);
                    return null;
                case "getForceDark":
                    return settings.getForceDark();
                case "setForceDarkBehavior":
                    BEHAVIORS.put(settings, (Integer) args[0]);
                    return null;
                case "getForceDarkBehavior":
                    return BEHAVIORS.getOrDefault(settings, 2);
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        };
    }
}

/*
 * Sets WebView force-dark options, choosing on each call between the platform WebSettings method
 * and an adapter obtained through the provider's converter. When neither path is available, it
 * throws FeatureCheck's unsupported exception. The force-dark strategy is set only through the
 * adapter.
 */
package webkit.compat;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import webkit.compat.boundary.FeatureCheck;
import webkit.compat.boundary.ProviderLoader;
import webkit.compat.boundary.WebSettingsAdapter;
import webkit.compat.boundary.WebkitConverterAdapter;

public class WebSettingsCompat {

    /**
     * Builds a fresh adapter from the loader's converter on each call; nothing is cached here.
     */
    public static WebSettingsAdapter getForceDarkAdapter(WebSettings webSettings){
        WebkitConverterAdapter converter
                = ProviderLoader.getConverter();

        return converter.adaptSettings(webSettings);
    }

    @SuppressLint("NewApi")
    public static void setForceDark(WebSettings settings, int forceDark){
        FeatureCheck check = FeatureCheck.forFeature("FORCE_DARK");

        if (check.isSupportedByFramework()){
            // Framework support is checked first, so the adapter is built only when the platform
            // lacks the method.
            settings.setForceDark(forceDark);
        } else if (check.isSupportedByBoundary()){
            /*
            * 判断功能性，首先是否有 API 支持，其次是否有兼容实现，如果两者都没有，
            * 则在设置中抛出异常来告诉用户此功能性环境不支持
            * */
            WebSettingsAdapter adapter
                    = getForceDarkAdapter(settings);

            adapter.setForceDark(forceDark);
        } else {
            throw FeatureCheck.unsupportedException();
        }
    }

    @SuppressLint("NewApi")
    public static void setForceDarkBehavior(WebSettings settings, int strategy){
        FeatureCheck check = FeatureCheck.forFeature("FORCE_DARK_STRATEGY");

        // This method has no framework branch, so without boundary support it always throws.
        if (check.isSupportedByBoundary()){
            getForceDarkAdapter(settings)
                    .setForceDarkBehavior(strategy);
        } else {
            throw FeatureCheck.unsupportedException();
        }
    }
}

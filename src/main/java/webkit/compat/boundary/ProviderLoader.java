/*
 * Lazily creates one SupportedFeaturesProvider for the process by reflecting into the WebView
 * package's glue class and wrapping the factory it returns. getConverter builds a fresh adapter
 * over that provider on every call. When loading fails for any reason, a stub provider takes its
 * place: it reports no features and throws on converter requests.
 */
package webkit.compat.boundary;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;

/**
 * Loads the WebView provider's support-library glue once. Where none can be loaded, the provider
 * supports no feature.
 */
public class ProviderLoader {
    /**
     * Public and non-final, so any code can set it; getProvider never replaces a value that is
     * already there.
     */
    public static SupportedFeaturesProvider provider;

    /**
     * Synchronized so that concurrent first calls perform the reflective load only once.
     */
    public static synchronized SupportedFeaturesProvider getProvider() {
        if (provider == null) {
            provider = loadProvider();
        }
        return provider;
    }

    /**
     * With the fallback provider this throws UnsupportedOperationException before any adapter is
     * built.
     */
    public static WebkitConverterAdapter getConverter() {
        return new WebkitConverterAdapter(getProvider().getWebkitToCompatConverter());
    }

    public static SupportedFeaturesProvider loadProvider() {
        try {
            // The WebView class loader can see the provider's glue classes; the app's own loader
            // is used when that one is null.
            ClassLoader loader = WebView.getWebViewClassLoader();
            if (loader == null) {
                loader = ProviderLoader.class.getClassLoader();
            }
            // With initialize set to false the class is located without running its static
            // initializer at this point.
            Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader);
            // The method is static, hence the null receiver; castToSuppLibClass turns the returned
            // InvocationHandler into the boundary interface.
            InvocationHandler factory = (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
            return new ProviderFactoryAdapter(BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebViewProviderFactoryBoundaryInterface.class, factory));
        } catch (Exception e) {
            return new SupportedFeaturesProvider() {
                @Override
                public String[] getSupportedFeatures() {
                    return new String[0];
                }

                @Override
                public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
                    throw FeatureCheck.unsupportedException();
                }
            };
        }
    }
}

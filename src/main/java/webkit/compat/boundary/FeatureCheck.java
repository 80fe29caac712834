/*
 * Keeps one feature name and checks it in two ways: against the device API level for framework
 * support, and against the supported-feature list that ProviderLoader's provider reports.
 */
package webkit.compat.boundary;

import android.os.Build;

import java.util.Arrays;

/**
 * Tells whether one WebView feature is there through the framework API, through the WebView
 * provider's boundary, or neither.
 */
public class FeatureCheck {
    public final String featureName;

    public FeatureCheck(String featureName) {
        this.featureName = featureName;
    }

    public static FeatureCheck forFeature(String featureName) {
        return new FeatureCheck(featureName);
    }

    /**
     * Only FORCE_DARK has a framework API (WebSettings.setForceDark, from Q on).
     */
    public boolean isSupportedByFramework() {
        // Calling equals on the literal makes a null name give false instead of throwing.
        return "FORCE_DARK".equals(featureName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public boolean isSupportedByBoundary() {
        // A new list is built from the provider's array on each call; with the fallback provider
        // that array is empty, so every name gives false.
        return Arrays.asList(ProviderLoader.getProvider().getSupportedFeatures()).contains(featureName);
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw
     * unsupportedException().
     */
    public static UnsupportedOperationException unsupportedException() {
        return new UnsupportedOperationException(
                "This method is not supported by the current version of the framework and the current WebView APK");
    }
}

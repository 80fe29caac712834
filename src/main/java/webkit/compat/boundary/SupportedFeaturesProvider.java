/*
 * Contract for a source of supported feature names and of the converter for WebView objects.
 */
package webkit.compat.boundary;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface SupportedFeaturesProvider {
    String[] getSupportedFeatures();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}

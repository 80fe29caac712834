/*
 * Wraps the provider factory's boundary interface so callers see a SupportedFeaturesProvider.
 * Feature names pass through unchanged, and the converter is cast to the support library's
 * converter interface before it is returned.
 */
package webkit.compat.boundary;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class ProviderFactoryAdapter implements SupportedFeaturesProvider{
    public WebViewProviderFactoryBoundaryInterface boundary;

    /**
     * The boundary must be non-null, because both methods call it without a check.
     */
    public ProviderFactoryAdapter(WebViewProviderFactoryBoundaryInterface boundary){
        this.boundary = boundary;
    }

    @Override
    public String[] getSupportedFeatures() {
        return boundary.getSupportedFeatures();
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        // The factory's converter goes through BoundaryInterfaceReflectionUtil.castToSuppLibClass,
        // together with the interface class, before it is returned.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, boundary.getWebkitToCompatConverter());
    }
}

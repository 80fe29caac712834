/*
 * Turns a platform WebSettings into a WebSettingsAdapter. It asks the converter for the matching
 * boundary object, then casts that object to WebSettingsBoundaryInterface.
 */
package webkit.compat.boundary;

import android.webkit.WebSettings;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class WebkitConverterAdapter {
    public final WebkitToCompatConverterBoundaryInterface converter;

    public WebkitConverterAdapter(WebkitToCompatConverterBoundaryInterface boundary){
        converter = boundary;
    }

    public WebSettingsAdapter adaptSettings(WebSettings settings){
        // Each call wraps its converted result in a new adapter, so repeated calls for the same
        // settings give distinct adapter objects.
        return new WebSettingsAdapter(
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebSettingsBoundaryInterface.class, converter.convertSettings(settings)));
    }
}

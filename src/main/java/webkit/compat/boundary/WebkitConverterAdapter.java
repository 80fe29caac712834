package webkit.compat.boundary;

import android.webkit.WebSettings;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public class WebkitConverterAdapter {
    public final WebkitToCompatConverterBoundaryInterface converter;

    public WebkitConverterAdapter(WebkitToCompatConverterBoundaryInterface boundary){
        converter = boundary;
    }

    /**
     * Each call converts the given settings again and wraps the result in a new adapter.
     */
    public WebSettingsAdapter adaptSettings(WebSettings settings){
        return new WebSettingsAdapter(
                h.a.a.a.a_2.a(WebSettingsBoundaryInterface.class, converter.convertSettings(settings)));
    }
}

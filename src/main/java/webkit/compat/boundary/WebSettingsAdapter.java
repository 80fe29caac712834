/*
 * Forwards the force-dark setters to the boundary settings object unchanged, with no checks of its
 * own. WebSettingsCompat reaches it only after boundary support for the feature is confirmed.
 */
package webkit.compat.boundary;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

public class WebSettingsAdapter {
    public WebSettingsBoundaryInterface boundary;

    public WebSettingsAdapter(WebSettingsBoundaryInterface boundary){
        this.boundary = boundary;
    }

    public void setForceDark(int forceDark){
        boundary.setForceDark(forceDark);
    }

    public void setForceDarkBehavior(int forceDarkBehavior){
        boundary.setForceDarkBehavior(forceDarkBehavior);
    }
}

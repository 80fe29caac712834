/*
 * Reports a WebView feature as available when either the platform framework or the boundary
 * interface supports it.
 */
package webkit.compat;

import webkit.compat.boundary.FeatureCheck;

public class FeatureSupport {

    /**
     * 是否有功能性支持
     * @return 返回是否存在功能性
     * */
    public static boolean isFeatureSupported(String featureName){
        FeatureCheck check = FeatureCheck.forFeature(featureName);

        return check.isSupportedByFramework() ||
                check.isSupportedByBoundary();
    }
}

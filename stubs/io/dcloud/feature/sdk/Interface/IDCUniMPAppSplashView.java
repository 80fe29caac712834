/*
 * Stand-in for the mini-program runtime SDK (a host runtime, not rebuilt): the host's splash view, shown while a mini-program opens.
 */
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appId, String appVersion, String appName);

    void onCloseSplash(ViewGroup parent);
}

/*
 * Application subclass that keeps itself in a static field for process-wide access and runs SDK
 * setup on every process start. The UniMP SDK is initialized here only once privacy consent has
 * been saved; on the launch where consent is given, MainActivity initializes it instead. Network
 * and dialog setup is skipped in any process whose name contains "unimp".
 */
package com.renrevo.uni;

import android.app.Application;
import android.content.Context;

import com.kongzue.dialogx.DialogX;

import app.privacy.PrivacyPrefs;

import io.dcloud.common.util.RuningAcitvityUtil;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

public class App extends Application {
    public static Context appContext;
    public static Context getContext() {
        return appContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initSdk so getContext() already returns this instance during setup.
        appContext = this;
        initSdk();
    }
    public final void initSdk(){
        if (PrivacyPrefs.getInstance().isPrivacyAccepted()) {
            //UniMP 初始化配置
            DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                    .setEnableBackground(false)
                    .setUniMPFromRecents(false)
                    .setCapsule(false)
                    .build();
            DCUniMPSDK.getInstance().initialize(this, config);
        }
        // 不在小程序进程中时初始化网络库和弹窗库
        if (!RuningAcitvityUtil.getAppName(getBaseContext()).contains("unimp")) {
            e.f.a.a_2.h().k(this);
            DialogX.init(this);
            DialogX.globalTheme = DialogX.THEME.DARK;
        }
    }
}

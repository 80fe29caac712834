/*
 * Stand-in for the mini-program runtime SDK, a host runtime that is not rebuilt. It releases a wgt
 * (a zip) under the app's files, reads the released manifest.json's version, and "opens" a
 * mini-program by showing the configured splash view over the calling activity; it runs no
 * mini-program code.
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.sdk.Interface.IWgtReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    public Context context;
    public DCSDKInitConfig config;
    public IUniMPOnCloseCallBack closeCallBack;
    public IOnUniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public boolean isInitialize() {
        return context != null;
    }

    private File runPath(String appId) {
        return new File(context.getFilesDir(), "unimp/" + appId);
    }

    /** Unpacks the wgt under the app's files for appId; the callback gets 1 on success, -1 on failure
     * (not a zip, or no manifest.json). */
    public void releaseWgtToRunPathFromePath(String appId, String wgtPath, IWgtReleaseCallBack callback) {
        int code = 1;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(wgtPath))) {
            File root = runPath(appId);
            ZipEntry entry;
            int entries = 0;
            while ((entry = zip.getNextEntry()) != null) {
                entries++;
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
            if (entries == 0 || !new File(root, "manifest.json").isFile()) {
                code = -1;
            }
        } catch (Exception e) {
            code = -1;
        }
        callback.onCallBack(code, null);
    }

    private JSONObject manifest(String appId) throws Exception {
        File file = new File(runPath(appId), "manifest.json");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The released manifest.json's version (name and code), or null when none was released. */
    public JSONObject getAppVersionInfo(String appId) {
        try {
            return manifest(appId).getJSONObject("version");
        } catch (Exception e) {
            return null;
        }
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        // This stub only stores the callback and never calls it. The real SDK calls onClose when a
        // mini-program closes.
        closeCallBack = callBack;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        // This stub only stores the callback and never sends events. The real SDK calls it when a
        // mini-program sends one.
        eventCallBack = callBack;
    }

    public void openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        JSONObject manifest = manifest(appId);
        IDCUniMPAppSplashView splash = (IDCUniMPAppSplashView) configuration.splashClass.newInstance();
        // The splash stays over the activity because this stub never calls onCloseSplash. The real
        // SDK calls onCloseSplash when it takes the splash down.
        View view = splash.getSplashView(context, appId,
                manifest.getJSONObject("version").getString("name"), manifest.optString("name"));
        ((Activity) context).addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

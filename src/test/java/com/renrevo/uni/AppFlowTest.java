/*
 * Drives MainActivity's start-up against the local update server, covering the privacy, agreement
 * and permission dialogs, the forced-update hand-off, the web fallback, and downloading and
 * opening the mini program. Dialogs are read and clicked through ShadowDialog's latest dialog, and
 * later screens are found with Host.nextStarted. PrivacyPrefs and DCUniMPSDK are singletons, so
 * each test first sets the flags it relies on.
 */
package com.renrevo.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.kongzue.dialogx.DialogX;
import com.renrevo.uni.bean.AndroidBean;
import com.renrevo.uni.ui.DemoActivity;
import com.renrevo.uni.ui.MainActivity;
import com.renrevo.uni.ui.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.privacy.ApiUrls;
import app.privacy.PrivacyPrefs;
import io.dcloud.feature.sdk.DCUniMPSDK;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * Both storage permissions, always granted together wherever the flow asks for storage.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private UpdateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Utils.init gives the blankj helpers the application, and a mounted storage state lets
        // PathUtils return the external paths used below.
        Utils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears the SDK's context field before each test, so nothing from an earlier initSdk
        // carries over.
        DCUniMPSDK.getInstance().context = null;
        // Points ApiUrls at a fresh local server; tearDown stops it.
        server = Host.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so contains checks fail instead of
        // throwing.
        return dialog != null && dialog.isShowing() ? Host.texts(dialog.getWindow().getDecorView()) : "";
    }

    private void click(int id) {
        // Acts on the most recently created dialog, so call it only after the dialog that holds
        // this id has been shown.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void appStartInitialisesLibrariesAndSdkOnlyAfterConsent() {
        // Robolectric has already run App.onCreate, so the context and the dark theme are set
        // while the SDK still waits for consent.
        assertEquals(app, App.getContext());
        assertEquals(DialogX.THEME.DARK, DialogX.globalTheme);
        assertFalse(DCUniMPSDK.getInstance().isInitialize());
        // Consent is stored before initSdk is called, the order the test name requires.
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);
        ((App) app).initSdk();
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
    }

    @Test
    public void consentThenPermissionRunsTheForcedUpdate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A first launch with no stored consent opens the privacy dialog.
        assertTrue(dialogTexts().contains(app.getString(R.string.privacy_text)));
        // Accepting stores consent, starts the SDK and records that the permission step was
        // reached, all before the next dialog appears.
        click(R.id.bt_privacy_true);
        assertTrue(PrivacyPrefs.getInstance().isPrivacyAccepted());
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        assertTrue(PrivacyPrefs.getInstance().isPermissionDialogShown());
        // This is AgreementDialog: its refuse button is gone, and Host.texts skips views that are
        // not visible.
        assertTrue(dialogTexts().contains(app.getString(R.string.agreement_text)));
        assertFalse(dialogTexts().contains("[不同意]"));
        click(R.id.bt_disaggress_privacy_true);
        // The permission dialog follows the agreement and reuses the same button ids.
        assertTrue(dialogTexts().contains(app.getString(R.string.permission_text)));
        // Permissions are granted before the click, so the yes path finds them held and goes on to
        // the version check.
        shadowOf(app).grantPermissions(STORAGE);
        click(R.id.bt_disaggress_privacy_true);
        // The server's version answer leads to UpdateActivity, with the release in the "updata"
        // extra and its APK URL pointing back at this server.
        Intent update = Host.nextStarted(UpdateActivity.class);
        AndroidBean.DataBean data = (AndroidBean.DataBean) update.getSerializableExtra("updata");
        assertEquals("1.1.0", data.getVersion_num());
        assertEquals(server.baseUrl + "/app.apk", data.getUrl());
    }

    @Test
    public void refusingPrivacyOrPermissionOpensTheWebVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Refusing privacy stores nothing and opens DemoActivity.
        click(R.id.bt_privacy_false);
        assertFalse(PrivacyPrefs.getInstance().isPrivacyAccepted());
        assertTrue(Host.nextStarted(DemoActivity.class) != null);
        // On a second run with consent already stored, the agreement is accepted and the
        // permission dialog refused, which also ends in DemoActivity.
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.bt_disaggress_privacy_true);
        click(R.id.bt_disaggress_privacy_false);
        assertTrue(Host.nextStarted(DemoActivity.class) != null);
    }

    @Test
    public void laterLaunchWithConsentShowsNoDialog() throws Exception {
        // With both flags stored no dialog appears and the loading text shows, but DemoActivity is
        // still started.
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);
        PrivacyPrefs.getInstance().setPermissionDialogShown(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("数据载入中"));
        assertTrue(Host.nextStarted(DemoActivity.class) != null);
    }

    /**
     * Takes the app past every dialog with both flags set, the SDK initialised and storage
     * granted, then launches MainActivity.
     */
    private MainActivity launchWithConsent() {
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);
        PrivacyPrefs.getInstance().setPermissionDialogShown(true);
        ((App) app).initSdk();
        shadowOf(app).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void upToDateAppDownloadsReleasesAndOpensTheMiniProgram() throws Exception {
        // Version code 2 makes the installed app count as current, so no update screen opens and
        // the flow goes on to the mini program.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(2);
        MainActivity first = launchWithConsent();
        // The splash text "Renrevo" shows the mini program has opened; idleUntil lets the download
        // and release finish first.
        Host.idleUntil(() -> Host.texts(first.getWindow().getDecorView()).contains("Renrevo"));
        // The SDK now reports the released code, 103, which comes from the server's applets
        // answer.
        assertEquals("103", DCUniMPSDK.getInstance().getAppVersionInfo(MainActivity.uniAppId).getString("code"));
        File wgt = new File(PathUtils.getExternalAppFilesPath(), "abc.wgt");
        // The downloaded wgt must exist; deleting it lets the second run show whether it downloads
        // again.
        assertTrue(wgt.delete());
        // Same code as released: opened at once, nothing downloaded.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> Host.texts(second.getWindow().getDecorView()).contains("Renrevo"));
        assertTrue(Host.texts(second.getWindow().getDecorView()).contains("Renrevo"));
        assertFalse(wgt.exists());
    }

    private static String toast() {
        // Host.texts over the toast's view; trim removes the newline that texts appends.
        return Host.texts(ShadowToast.getLatestToast().getView()).trim();
    }

    @Test
    public void failedChecksToastAndOpeningWaitsForTheSdk() throws Exception {
        // The version check fails on a path the server doesn't serve; the flow still opens the
        // mini program and shows the failure toast.
        ApiUrls.versionUrl = server.baseUrl + "/missing";
        MainActivity activity = launchWithConsent();
        Host.idleUntil(() -> Host.texts(activity.getWindow().getDecorView()).contains("Renrevo"));
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("Renrevo"));
        assertEquals("更新软件-异常", toast());
        ApiUrls.appletsUrl = server.baseUrl + "/missing";
        // checkUniMpUpdate can be called directly; with the applets path unserved it shows the
        // service error toast.
        activity.checkUniMpUpdate();
        Host.idleUntil(() -> "更新服务-异常".equals(toast()));
        assertEquals("更新服务-异常", toast());
        // The served APK is not a valid wgt, so releasing it fails with its own toast.
        activity.releaseWgt(new File(server.data, "app.apk").getPath());
        Host.idleUntil(() -> "资源释放失败".equals(toast()));
        assertEquals("资源释放失败", toast());

        // With the SDK context cleared, openUniMP on an activity that is created but not resumed
        // shows nothing yet.
        DCUniMPSDK.getInstance().context = null;
        MainActivity later = Robolectric.buildActivity(MainActivity.class).create().get();
        later.openUniMP();
        assertFalse(Host.texts(later.getWindow().getDecorView()).contains("Renrevo"));
        ((App) app).initSdk();
        // After initSdk, 200 ms of main-looper time lets the waiting open go through, so opening
        // waits for the SDK rather than failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(Host.texts(later.getWindow().getDecorView()).contains("Renrevo"));
    }

    @Test
    public void miniProgramEventsAskAndAnswerPermissions() throws Exception {
        // Built but never created, so the event handler is shown to work without the activity
        // lifecycle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        List<Object> answers = new ArrayList<>();
        // Each query answers through the callback with the string "true" or "false", not a
        // boolean.
        activity.onUniMPEventReceive(MainActivity.uniAppId, "isGrantedCamera", null, answers::add);
        activity.onUniMPEventReceive(MainActivity.uniAppId, "isGrantedSdcard", null, answers::add);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        activity.onUniMPEventReceive(MainActivity.uniAppId, "isGrantedCamera", null, answers::add);
        activity.onUniMPEventReceive(MainActivity.uniAppId, "isGrantedSdcard", null, answers::add);
        assertEquals(Arrays.asList("false", "false", "true", "true"), answers);
        // With the camera denied, grantCamera is expected to start UtilsTransActivity to request
        // it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activity.onUniMPEventReceive(MainActivity.uniAppId, "grantCamera", null, answers::add);
        assertTrue(Host.nextStarted(UtilsTransActivity.class) != null);
    }
}

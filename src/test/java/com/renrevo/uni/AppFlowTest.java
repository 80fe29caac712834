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
import android.os.Environment;

import com.blankj.utilcode.util.Utils;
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

import app.privacy.PrivacyPrefs;
import io.dcloud.feature.sdk.DCUniMPSDK;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private UpdateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DCUniMPSDK.getInstance().context = null;
        server = Host.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? Host.texts(dialog.getWindow().getDecorView()) : "";
    }

    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private Intent nextStarted(Class<?> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        Host.idleUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void appStartInitialisesLibrariesAndSdkOnlyAfterConsent() {
        assertEquals(app, App.getContext());
        assertEquals(DialogX.THEME.DARK, DialogX.globalTheme);
        assertFalse(DCUniMPSDK.getInstance().isInitialize());
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);
        ((App) app).initSdk();
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
    }

    @Test
    public void consentThenPermissionRunsTheForcedUpdate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(dialogTexts().contains(app.getString(R.string.privacy_text)));
        click(R.id.bt_privacy_true);
        assertTrue(PrivacyPrefs.getInstance().isPrivacyAccepted());
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        assertTrue(PrivacyPrefs.getInstance().isPermissionDialogShown());
        assertTrue(dialogTexts().contains(app.getString(R.string.agreement_text)));
        click(R.id.bt_disaggress_privacy_true);
        assertTrue(dialogTexts().contains(app.getString(R.string.permission_text)));
        shadowOf(app).grantPermissions(STORAGE);
        click(R.id.bt_disaggress_privacy_true);
        Intent update = nextStarted(UpdateActivity.class);
        AndroidBean.DataBean data = (AndroidBean.DataBean) update.getSerializableExtra("updata");
        assertEquals("1.1.0", data.getVersion_num());
        assertEquals(server.baseUrl + "/app.apk", data.getUrl());
    }

    @Test
    public void refusingPrivacyOrPermissionOpensTheWebVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.bt_privacy_false);
        assertFalse(PrivacyPrefs.getInstance().isPrivacyAccepted());
        assertTrue(nextStarted(DemoActivity.class) != null);
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.bt_disaggress_privacy_true);
        click(R.id.bt_disaggress_privacy_false);
        assertTrue(nextStarted(DemoActivity.class) != null);
    }

    @Test
    public void laterLaunchWithConsentShowsNoDialog() throws Exception {
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);
        PrivacyPrefs.getInstance().setPermissionDialogShown(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("数据载入中"));
        assertTrue(nextStarted(DemoActivity.class) != null);
    }
}

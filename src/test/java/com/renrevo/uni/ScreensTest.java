/*
 * Checks single screens and dialogs on their own, each built directly rather than reached through
 * MainActivity: the update screen's download and install, the two web screens, the privacy
 * dialog's links, the privacy re-ask dialog's order of saving and calling back, and the splash
 * view. Only the update test uses the local server.
 */
package com.renrevo.uni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.renrevo.uni.bean.AndroidBean;
import com.renrevo.uni.ui.DemoActivity;
import com.renrevo.uni.ui.UpdateActivity;
import com.renrevo.uni.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.privacy.PrivacyListener;
import app.privacy.PrivacyPrefs;
import app.splash.SplashProvider;
import app.ui.dialog.PrivacyDialog;
import app.ui.dialog.PrivacyDisagreeDialog;
import updateserver.UpdateServer;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // The blankj helpers need the application, and mounted storage gives PathUtils its
        // external paths.
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private UpdateActivity updateScreen(String url) {
        // The description uses 。 as a separator, and the screen shows each part on its own line.
        AndroidBean.DataBean data = new AndroidBean.DataBean();
        data.setVersion_num("1.1.0");
        data.setDesc("修复问题。优化体验");
        data.setUrl(url);
        // The screen reads its release from the "updata" extra, the same key MainActivity uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("updata", data);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    @Test
    public void updateScreenDownloadsTheApkAndStartsTheInstall() throws Exception {
        UpdateServer server = Host.serve();
        UpdateActivity activity = updateScreen(server.baseUrl + "/app.apk");
        // The version is shown with a v prefix.
        assertEquals("v1.1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复问题\n优化体验", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // Back is ignored, so the update can't be skipped.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TextView button = activity.findViewById(R.id.tv_update);
        List<String> shown = new ArrayList<>();
        // Records every text the button shows, in order, to catch states that are skipped or
        // added.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
        button.performClick();
        // The button is disabled as soon as the download starts, so a second tap can't start
        // another.
        assertFalse(button.isClickable());
        Host.idleUntil(() -> button.getText().toString().equals("安装中"));
        // The small file gives a single progress text, at 100%, before the install state.
        assertEquals(Arrays.asList("正在下载 100%", "安装中"), shown);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(PathUtils.getExternalAppDownloadPath(), "Renrevo.apk");
        // Renrevo.apk in the download path matches the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(server.data, "app.apk").toPath()), Files.readAllBytes(apk.toPath()));

        // A path the server doesn't serve leaves the failure text on the button and makes it
        // clickable again, so the user can retry.
        UpdateActivity failing = updateScreen(server.baseUrl + "/missing.apk");
        TextView failed = failing.findViewById(R.id.tv_update);
        failed.performClick();
        Host.idleUntil(() -> failed.getText().toString().equals("更新下载失败"));
        assertEquals("更新下载失败", failed.getText().toString());
        assertTrue(failed.isClickable());
        server.stop();
    }

    @Test
    public void webPagesShowTheirUrlAndTitle() {
        // The page takes its title and URL from the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "用户协议").putExtra("url", "https://pages.example/a.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        assertEquals("https://pages.example/a.html", shadowOf(page.webView).getLastLoadedUrl());
        // JavaScript is on and mixed content is never allowed, on both web screens.
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        // The back view finishes the page.
        page.findViewById(R.id.webview_back).performClick();
        assertTrue(page.isFinishing());

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // DemoActivity is given no extras and loads its own fixed address.
        assertEquals("https://m.webapp.example/h5/#/", shadowOf(demo.webView).getLastLoadedUrl());
        assertTrue(demo.webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, demo.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void policyLinksOpenTheirPages() throws Exception {
        PrivacyDialog dialog = new PrivacyDialog(Robolectric.buildActivity(Activity.class).setup().get());
        TextView content = dialog.findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // Every ClickableSpan in the privacy text, in text order.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        List<String> opened = new ArrayList<>();
        for (ClickableSpan span : spans) {
            // Records the span's text, then the title and URL of the page its click starts.
            opened.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            span.onClick(content);
            Intent page = Host.nextStarted(WebViewActivity.class);
            opened.add(page.getStringExtra("title") + " " + page.getStringExtra("url"));
        }
        // Two links, each opening WebViewActivity with its own title and page.
        assertEquals(Arrays.asList("《用户协议》", "用户协议 https://appapi.sample-shop.example/yhxy.html",
                "《个人信息保护与隐私政策》", "隐私政策 https://appapi.sample-shop.example/yszc.html"), opened);
    }

    @Test
    public void privacyReAskStoresTheChoiceThenTellsTheListener() {
        List<String> calls = new ArrayList<>();
        // Each callback records the stored consent at the moment it runs, which shows whether the
        // choice was saved before the listener was told.
        PrivacyListener listener = new PrivacyListener() {
            public void onPrivacyAgreed() { calls.add("agreed " + PrivacyPrefs.getInstance().isPrivacyAccepted()); }
            public void onPrivacyRefused() { calls.add("refused"); }
            public void onPermissionRefused() { calls.add("permissionRefused"); }
            public void onPermissionGranted() { calls.add("permissionGranted"); }
            public void onPrivacyRejected() { calls.add("rejected " + PrivacyPrefs.getInstance().isPrivacyAccepted()); }
            public void onAgreeAgreement() { calls.add("agreement"); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDisagreeDialog dialog = new PrivacyDisagreeDialog(activity);
        dialog.setListener(listener);
        dialog.show();
        // Yes saves consent, calls onPrivacyAgreed and then dismisses the dialog.
        dialog.findViewById(R.id.bt_disaggress_privacy_true).performClick();
        assertFalse(dialog.isShowing());
        // The view still answers clicks after dismiss; no clears the saved consent before
        // onPrivacyRejected runs.
        dialog.findViewById(R.id.bt_disaggress_privacy_false).performClick();
        assertEquals(Arrays.asList("agreed true", "rejected false"), calls);
        // Read after dismiss: the window's views keep their text.
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.disagree_privacy_text)));
    }

    @Test
    public void splashIsShownForTheRuntimeAndRemovedOnClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashProvider splash = new SplashProvider();
        // The view carries the app name passed in, the same text AppFlowTest waits for.
        View view = splash.getSplashView(activity, "__UNI__RENREVO", "1.0.3", "Renrevo");
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view);
        assertTrue(Host.texts(view).contains("Renrevo"));
        // Closing removes the view from the parent it was given.
        splash.onCloseSplash(parent);
        assertNull(view.getParent());
    }
}

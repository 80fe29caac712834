/*
 * Launch flow that gates the UniMP mini program behind consent and update checks, then opens it.
 * On first run it chains the privacy dialog, a one-time disclaimer, a permission explanation and
 * the system storage request, and any refusal sends the user to DemoActivity. With storage granted
 * it checks the app version, sends forced updates to UpdateActivity, and otherwise compares the
 * server's package code with the locally released one. It downloads and releases a new wgt package
 * when the codes differ, or opens the mini program directly when they match. The activity also
 * receives the mini program's close event, which exits the app, and its permission events.
 */
package com.renrevo.uni.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.welvidor.lib_base.http.BaseResponse;
import com.welvidor.lib_base.http.JsonCallback;
import com.welvidor.lib_base.http.OkGoUtil;
import com.renrevo.uni.base.BaseActivity;
import com.renrevo.uni.bean.AndroidBean;
import com.renrevo.uni.bean.UniBean;
import com.renrevo.uni.dialog.AgreementDialog;

import app.privacy.ApiUrls;
import app.privacy.PrivacyListener;
import app.privacy.PrivacyPrefs;
import app.splash.SplashProvider;
import app.ui.dialog.PermissionDialog;
import app.ui.dialog.PrivacyDialog;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * UniMP入口
 */
public class MainActivity extends BaseActivity implements IOnUniMPEventCallBack, IUniMPOnCloseCallBack, PrivacyListener {

    /**
     * 小程序appid
     */
    public static final String uniAppId = "__UNI__RENREVO";

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Each gate returns early and resumes through a dialog listener, so the update check runs here
     * only on launches where every consent step is already done.
     */
    @Override
    public void initView() {
        //检查隐私政策是否同意
        if (!PrivacyPrefs.getInstance().isPrivacyAccepted()) {
            showPrivacyDialog();
            return;
        }
        //检查免责声明是否同意
        if (!PrivacyPrefs.getInstance().isPermissionDialogShown()) {
            showAgreementDialog();
            return;
        }
        //显示加载弹窗
        WaitDialog.show("数据载入中").setMaskColor(Color.TRANSPARENT);
        //已有存储权限时检查更新
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkAppUpdate();
        } else {
            ActivityUtils.startActivity(DemoActivity.class);
        }
    }

    /**
     * 下载wgt包
     *
     * @param url
     */
    public final void downloadWgt(String url) {
        // The package is always saved under the same name in the app's external files directory,
        // so each download replaces the previous file.
        OkGoUtil.download(url,  new e.f.a.d.c_2(PathUtils.getExternalAppFilesPath(), "abc.wgt") {

            @Override
            public void downloadProgress(e.f.a.j.c_2 progress) {
                super.downloadProgress(progress);
                // The wait dialog is shown again on every progress callback with the new
                // percentage instead of being kept and updated.
                WaitDialog.show("数据更新:" + Math.round(progress.f * 100) + "%", progress.f).setMaskColor(Color.TRANSPARENT);
            }

            @Override
            public void onSuccess(e.f.a.j.d_2<File> response) {
                //得到下载好的文件路径，进行解压文件
                releaseWgt(response.a().getAbsolutePath());
            }
        });
    }
    /**
     * 解压文件
     */
    public final void releaseWgt(String path) {
        // Only result code 1 leads on to openUniMP; any other code ends the flow with a toast.
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(uniAppId, path, (code, data) -> {
            if (code == 1) {
                //去打开小程序
                openUniMP();
            } else {
                ToastUtils.showShort("资源释放失败");
            }
            return null;
        });
    }
    /**
     * 弹出免责声明提示
     */
    public final void showAgreementDialog() {
        // The flag is saved before the dialog appears, so the disclaimer is shown at most once,
        // even if the app is closed before the user answers.
        PrivacyPrefs.getInstance().setPermissionDialogShown(true);
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setDialogListener(this);
        dialog.show();

    }
    /**
     * 显示隐私政策弹窗
     */
    public final void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setListener(this);
        dialog.show();
    }
    /**
     * 显示授权弹窗
     */
    public final void showPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setListener(this);
        dialog.show();
    }
    /**
     * 申请存储权限
     */
    @Override
    public void onPermissionGranted() {
        // Called by PermissionDialog after the user accepts the explanation, and only then is the
        // system permission prompt shown.
        this.requestStoragePermission();
    }
    public final void requestStoragePermission() {
        PermissionUtils permissions = PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Granting both permissions starts the update check; otherwise the user goes to
        // DemoActivity.
        permissions.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                WaitDialog.show("数据载入中").setMaskColor(Color.TRANSPARENT);

                //检查是否要强制更新
                checkAppUpdate();

            }

            @Override
            public void onDenied(List<String> permissions, List<String> noPermissions) {
                ActivityUtils.startActivity(DemoActivity.class);
            }
        });
        permissions.request();
    }

    /**
     * 同意隐私政策
     */
    @Override
    public void onPrivacyAgreed() {
        // Saving consent first lets App.initSdk initialize the SDK on later launches; on this
        // launch initUniMPSdk does it, because App skipped it.
        PrivacyPrefs.getInstance().setPrivacyAccepted(true);

        showAgreementDialog();

        //小程序初始化
        initUniMPSdk();
    }

    /**
     * 同意免责声明后显示授权弹窗
     */
    @Override
    public void onAgreeAgreement() {
        // Last step of the dialog chain: privacy, then disclaimer, then permission explanation,
        // then the system request.
        showPermissionDialog();
    }

    @Override
    public void onPrivacyRefused() {
        ActivityUtils.startActivity(DemoActivity.class);
    }

    @Override
    public void onPrivacyRejected() {
        ActivityUtils.startActivity(DemoActivity.class);
    }

    /**
     * 小程序初始化SDK
     */
    public final void initUniMPSdk() {
        //UniMP 初始化配置
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setEnableBackground(false)
                .setUniMPFromRecents(false)
                .setCapsule(false)
                .build();
        // Same settings as App.initSdk; both must stay in step because either one may be the code
        // that initializes the SDK.
        DCUniMPSDK.getInstance().initialize(this, config);
    }

    /**
     * 关闭小程序回调
     *
     * @param appId
     */
    @Override
    public void onClose(String appId) {
        // Closing the mini program closes the whole app, since it is the app's main content.
        AppUtils.exitApp();
    }

    /**
     *
     * 主要是小程序里面调用权限，需要用户去同意的
     * @param appId
     * @param event
     * @param o
     * @param dcUniMPJSCallback
     */
    @Override
    public void onUniMPEventReceive(String appId, String event, Object o, DCUniMPJSCallback dcUniMPJSCallback) {
        /*
            grantCamera - 授权摄像头权限
            grantSdcard - 授权存储权限
            isGrantedCamera - 摄像头权限是否已获得授权
            isGrantedSdcard - 存储权限是否已获得授权
         */
        switch (event) {
            case "grantCamera":
                //申请摄像头权限
                PermissionUtils.permission(Manifest.permission.CAMERA)
                        .request();
                break;
            case "grantSdcard":
                //申请存储权限
                PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
                break;
            case "isGrantedCamera":
                dcUniMPJSCallback.invoke(String.valueOf(PermissionUtils.isGranted(Manifest.permission.CAMERA)));
                break;
            case "isGrantedSdcard":
                dcUniMPJSCallback.invoke(String.valueOf(PermissionUtils.isGranted(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)));
                break;

        }
    }


    @Override
    public void onPermissionRefused() {
       ActivityUtils.startActivity(DemoActivity.class);
    }

    /**
     * 首先先检查app本身是否有更新
     */
    public final void checkAppUpdate() {

        // The installed version code is sent as a string, for example 42 becomes "42".
        Map params = new HashMap<>();
        params.put("version_num_code", AppUtils.getAppVersionCode() + "");
        OkGoUtil.getRequets(ApiUrls.versionUrl, params, new JsonCallback<AndroidBean>() {
                    @Override
                    public void onError(e.f.a.j.d_2<AndroidBean> response) {
                        super.onError(response);
                        ToastUtils.showLong("更新软件-异常");
                        // A failed version request still continues to the package check, so the
                        // mini program can open without the version endpoint.
                        startUniMpCheck(MainActivity.this);
                    }

                    @Override
                    public void onSuccess(e.f.a.j.d_2<AndroidBean> response) {
                        if (response.a() == null) {
                            return;
                        }
                        // Only status 0 with is_force 1 opens UpdateActivity, passing the DataBean
                        // under the key "updata" with no transition animation; every other answer
                        // goes on to the package check.
                        if (response.a().getCode() == 0) {
                            if (response.a().getData().getIs_force() == 1) {
                                Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                                intent.putExtra("updata", response.a().getData());
                                ActivityUtils.startActivity(intent, 0, 0);
                            } else {
                                //去检查wgt包是否需要更新
                                startUniMpCheck(MainActivity.this);
                            }
                        } else {
                            //去检查wgt包是否需要更新
                            startUniMpCheck(MainActivity.this);
                        }
                    }
                }
        );
    }

    /**
     * Static pass-through used from the anonymous callbacks to call the instance method on the
     * given activity.
     */
    public static void startUniMpCheck(MainActivity activity) {
        activity.checkUniMpUpdate();
    }

    /**
     * 检查wgt包是否需要更新
     */
    public final void checkUniMpUpdate() {
        OkGoUtil.getRequets(ApiUrls.appletsUrl, null, new JsonCallback<BaseResponse<UniBean>>() {
                    @Override
                    public void onSuccess(e.f.a.j.d_2<BaseResponse<UniBean>> response) {
                        try {

                            LogUtils.iTag("MainActivity","小程序更新接口:"+ GsonUtils.toJson(response.a()));

                            // A null result means no package has been released locally for this
                            // app id, so the package must be downloaded first.
                            JSONObject jsonObject = DCUniMPSDK.getInstance().getAppVersionInfo(uniAppId);
                            if (jsonObject == null) {
                                //本地没有小程序时直接下载
                                startWgtDownload(MainActivity.this, response.a().getData().getUrl());
                            } else {
                                String version = jsonObject.getString("code");

                                // Plain string equality: server "13" against local "12" downloads,
                                // and so does a lower server code; only an exact match opens the
                                // installed package.
                                if (!response.a().getData().getCode().equals(version)) {
                                    //版本不一致时下载新版本
                                    startWgtDownload(MainActivity.this, response.a().getData().getUrl());
                                }else{
                                   openUniMPStatic(MainActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in this block, such as a missing "code" key, ends the
                            // flow with a toast instead of crashing the callback.
                            e.printStackTrace();
                            ToastUtils.showLong("更新服务-异常");
                        }
                    }
                    @Override
                    public void onError(e.f.a.j.d_2<BaseResponse<UniBean>> response) {
                        super.onError(response);
                        LogUtils.iTag("MainActivity","小程序更新接口异常");
                        ToastUtils.showLong("更新服务-异常");
                    }
                }
        );

    }

    /**
     * 检查app本身是否有更新
     *
     * @param activity
     */
    public static void checkAppUpdateStatic(MainActivity activity) {
        activity.checkAppUpdate();
    }

    /**
     * 去下载wgt包
     *
     * @param activity
     * @param download
     */
    public static void startWgtDownload(MainActivity activity, String download) {
        activity.downloadWgt(download);
    }

    /**
     * 启动uniMP
     *
     * @param activity
     */
    public static void openUniMPStatic(MainActivity activity) {
        activity.openUniMP();
    }

    public static void releaseWgtStatic(MainActivity activity, String path) {
        activity.releaseWgt(path);
    }

    public final void openUniMP() {
        try {
            // When called right after initialize, the SDK may not be ready yet, so this polls on
            // the UI thread every 200 ms until it is.
            if (!DCUniMPSDK.getInstance().isInitialize()) {
                //SDK尚未初始化完成，稍后重试
                ThreadUtils.runOnUiThreadDelayed(this::openUniMP, 200);
                return;
            }
            // Both callbacks are registered before opening, so close and permission events from
            // this mini program reach this activity.
            DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(this);
            //设置小程序事件回调
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(this);

            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            configuration.splashClass = SplashProvider.class;

            DCUniMPSDK.getInstance().openUniMP(this, uniAppId, configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

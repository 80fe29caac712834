package com.renrevo.uni.ui;

import android.Manifest;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.welvidor.lib_base.http.BaseResponse;
import com.welvidor.lib_base.http.JsonCallback;
import com.welvidor.lib_base.http.OkGoUtil;
import com.renrevo.uni.base.BaseActivity;
import com.renrevo.uni.bean.AndroidBean;
import com.renrevo.uni.bean.UniBean;
import com.renrevo.uni.dialog.AgreementDialog;
import com.renrevo.uni.dialog.PermissionDialog;
import com.renrevo.uni.dialog.PrivacyDialog;
import com.renrevo.uni.utils.ApiConfig;
import com.renrevo.uni.utils.AppPrefs;
import com.renrevo.uni.utils.DialogListener;
import com.renrevo.uni.widget.SplashView;

import e.b.a.b.n;
import e.b.a.b.p;
import e.b.a.b.q;
import e.b.a.b.y;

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
public class MainActivity extends BaseActivity implements IOnUniMPEventCallBack, IUniMPOnCloseCallBack, DialogListener {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        //检查隐私政策是否同意
        if (!AppPrefs.getInstance().isPrivacyAgreed()) {
            showPrivacyDialog();
            return;
        }
        //检查免责声明是否同意
        if (!AppPrefs.getInstance().isAgreementShown()) {
            showAgreementDialog();
            return;
        }
        //显示加载弹窗
        e.e.a.b.a_2.f1("数据载入中").a1(0);
        //已有存储权限时检查更新
        if (q.t(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkAppUpdate();
        } else {
            e.b.a.b.a_2.k(DemoActivity.class);
        }
    }

    /**
     * 下载wgt包
     *
     * @param url
     */
    public final void downloadWgt(String url) {
        OkGoUtil.download(url,  new e.f.a.d.c_2(p.c(), "abc.wgt") {

            @Override
            public void downloadProgress(e.f.a.j.c_2 progress) {
                super.downloadProgress(progress);
                e.e.a.b.a_2.g1("数据更新:" + Math.round(progress.f * 100) + "%", progress.f).a1(0);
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
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(uniAppId, path, (code, data) -> {
            if (code == 1) {
                //去打开小程序
                openUniMP();
            } else {
                ToastUtils.s("资源释放失败");
            }
            return null;
        });
    }
    /**
     * 弹出免责声明提示
     */
    public final void showAgreementDialog() {
        AppPrefs.getInstance().setAgreementShown(true);
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setDialogListener(this);
        dialog.show();

    }
    /**
     * 显示隐私政策弹窗
     */
    public final void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setDialogListener(this);
        dialog.show();
    }
    /**
     * 显示授权弹窗
     */
    public final void showPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setDialogListener(this);
        dialog.show();
    }
    /**
     * 申请存储权限
     */
    @Override
    public void onPermissionRequest() {
        this.requestStoragePermission();
    }
    public final void requestStoragePermission() {
        q permissions = q.y(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissions.n(new q.b_2() {
            @Override
            public void a(List<String> permissions) {
                e.e.a.b.a_2.f1("数据载入中").a1(0);

                //检查是否要强制更新
                checkAppUpdate();

            }

            @Override
            public void b(List<String> permissions, List<String> noPermissions) {
                e.b.a.b.a_2.k(DemoActivity.class);
            }
        });
        permissions.A();
    }

    /**
     * 同意隐私政策
     */
    @Override
    public void onAgreePrivacy() {
        AppPrefs.getInstance().setPrivacyAgreed(true);

        showAgreementDialog();

        //小程序初始化
        initUniMPSdk();
    }

    /**
     * 同意免责声明后显示授权弹窗
     */
    @Override
    public void onAgreeAgreement() {
        showPermissionDialog();
    }

    @Override
    public void onRefusePrivacy() {
        e.b.a.b.a_2.k(DemoActivity.class);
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
        DCUniMPSDK.getInstance().initialize(this, config);
    }

    /**
     * 关闭小程序回调
     *
     * @param appId
     */
    @Override
    public void onClose(String appId) {
        e.b.a.b.d_2.a();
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
                q.y(Manifest.permission.CAMERA)
                        .A();
                break;
            case "grantSdcard":
                //申请存储权限
                q.y(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .A();
                break;
            case "isGrantedCamera":
                dcUniMPJSCallback.invoke(String.valueOf(q.t(Manifest.permission.CAMERA)));
                break;
            case "isGrantedSdcard":
                dcUniMPJSCallback.invoke(String.valueOf(q.t(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)));
                break;

        }
    }


    @Override
    public void onPermissionDenied() {
       e.b.a.b.a_2.k(DemoActivity.class);
    }

    /**
     * 首先先检查app本身是否有更新
     */
    public final void checkAppUpdate() {

        Map params = new HashMap<>();
        params.put("version_num_code", e.b.a.b.d_2.d() + "");
        OkGoUtil.getRequets(ApiConfig.APP_UPDATE_URL, params, new JsonCallback<AndroidBean>() {
                    @Override
                    public void onError(e.f.a.j.d_2<AndroidBean> response) {
                        super.onError(response);
                        ToastUtils.r("更新软件-异常");
                        startUniMpCheck(MainActivity.this);
                    }

                    @Override
                    public void onSuccess(e.f.a.j.d_2<AndroidBean> response) {
                        if (response.a() == null) {
                            return;
                        }
                        if (response.a().getCode() == 0) {
                            if (response.a().getData().getIs_force() == 1) {
                                Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                                intent.putExtra("updata", response.a().getData());
                                e.b.a.b.a_2.m(intent, 0, 0);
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

    public static void startUniMpCheck(MainActivity activity) {
        activity.checkUniMpUpdate();
    }

    /**
     * 检查wgt包是否需要更新
     */
    public final void checkUniMpUpdate() {
        OkGoUtil.getRequets(ApiConfig.UNI_UPDATE_URL, null, new JsonCallback<BaseResponse<UniBean>>() {
                    @Override
                    public void onSuccess(e.f.a.j.d_2<BaseResponse<UniBean>> response) {
                        try {

                            n.i("MainActivity","小程序更新接口:"+ e.b.a.b.h_2.e(response.a()));

                            JSONObject jsonObject = DCUniMPSDK.getInstance().getAppVersionInfo(uniAppId);
                            if (jsonObject == null) {
                                //本地没有小程序时直接下载
                                startWgtDownload(MainActivity.this, response.a().getData().getUrl());
                            } else {
                                String version = jsonObject.getString("code");

                                if (!response.a().getData().getCode().equals(version)) {
                                    //版本不一致时下载新版本
                                    startWgtDownload(MainActivity.this, response.a().getData().getUrl());
                                }else{
                                   openUniMPStatic(MainActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(e.f.a.j.d_2<BaseResponse<UniBean>> response) {
                        super.onError(response);
                        n.i("MainActivity","小程序更新接口异常");
                        ToastUtils.r("更新服务-异常");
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
            if (!DCUniMPSDK.getInstance().isInitialize()) {
                //SDK尚未初始化完成，稍后重试
                y.f(this::openUniMP, 200);
                return;
            }
            DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(this);
            //设置小程序事件回调
            DCUniMPSDK.getInstance().setOnUniMPEventCallBack(this);

            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            configuration.splashClass = SplashView.class;

            DCUniMPSDK.getInstance().openUniMP(this, uniAppId, configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Forced-update screen that MainActivity opens with the server's DataBean under the extra key
 * "updata". The back button is disabled, so the only action is the update button. It downloads the
 * APK into the app's external download directory, named after the app plus ".apk", then starts the
 * system install intent. During the download the button cannot be clicked and shows a percentage;
 * after a failure it becomes clickable again so the user can retry.
 */
package com.renrevo.uni.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvidor.lib_base.http.OkGoUtil;
import com.renrevo.uni.R;
import com.renrevo.uni.bean.AndroidBean;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class UpdateActivity extends AppCompatActivity {

    public AndroidBean.DataBean updateData;
    public TextView tvContent;
    public TextView tvUpdate;
    public TextView tvVersion;

    /**
     * Leaving out super.onBackPressed() makes the back button do nothing, so the user cannot skip
     * a forced update this way.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回
    }

    /**
     * Static accessor the anonymous download callback uses to reach the button.
     */
    public static TextView getUpdateButton(UpdateActivity activity) {
        return activity.tvUpdate;
    }

    public final void downloadApk(String downloadUrl) {
        String apkName = AppUtils.getAppName() + ".apk";
        // With no URL, a click on the button does nothing.
        if (downloadUrl == null) {
            return;
        }
        OkGoUtil.download(downloadUrl, new e.f.a.d.c_2(PathUtils.getExternalAppDownloadPath(), apkName) {

            @SuppressLint("SetTextI18n")
            @Override
            public void downloadProgress(e.f.a.j.c_2 progress) {
                super.downloadProgress(progress);
                getUpdateButton(UpdateActivity.this)
                        .setText("正在下载 " + Math.round(progress.f * 100) + "%");
            }

            @Override
            public void onError(e.f.a.j.d_2<File> response) {
                super.onError(response);
                getUpdateButton(UpdateActivity.this).setText("更新下载失败");
                getUpdateButton(UpdateActivity.this).setClickable(true);
            }

            @Override
            public void onSuccess(e.f.a.j.d_2<File> response) {
                getUpdateButton(UpdateActivity.this).setText("安装中");
                // Installing hands the downloaded file to the system installer; the text "安装中"
                // stays on the button.
                ActivityUtils.startActivity(IntentUtils.getInstallAppIntent(response.a()));
            }

            @Override
            public void onStart(e.f.a.k.d.d_2<File, ? extends e.f.a.k.d.d_2> request) {
                super.onStart(request);
                getUpdateButton(UpdateActivity.this).setClickable(false);
                getUpdateButton(UpdateActivity.this).setBackgroundResource(R.drawable.my_achievement_bt_no_get_money);
            }

        });
    }


    public final void initViews() {
        tvContent = findViewById(R.id.tv_content);
        tvUpdate = findViewById(R.id.tv_update);
        tvVersion = findViewById(R.id.tv_version);
    }

    @SuppressLint("SetTextI18n")
    public final void bindData() {
        if (updateData.getDesc() != null) {
            // Each full-width full stop becomes a line break, so "修复问题。优化性能。" shows as two lines.
            tvContent.setText(updateData.getDesc().replace("。", "\n"));
        }
        // Makes the description scroll inside its TextView when it is longer than the view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (updateData.getVersion_num() != null) {
            tvVersion.setText("v" + updateData.getVersion_num());
        }
        tvUpdate.setOnClickListener(view -> downloadApk(updateData.getUrl()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        updateData = (AndroidBean.DataBean) getIntent().getSerializableExtra("updata");
        // Must run before bindData, which writes into the views found here.
        initViews();
        bindData();
    }

}

package com.renrevo.uni.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrevo.uni.R;

import app.privacy.PrivacyListener;

/**
 * 免责声明弹窗：只有同意按钮，同意后回调 onAgreeAgreement
 */
public class AgreementDialog extends Dialog {

    public PrivacyListener listener;

    public AgreementDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        initView(context);
    }

    public final void initView(Context context) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View view = View.inflate(context, R.layout.view_disagree_privacy, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);

        findViewById(R.id.bt_disaggress_privacy_true).setOnClickListener((v) -> {
            if (listener != null) {
                listener.onAgreeAgreement();
            }
            dismiss();
        });
        findViewById(R.id.bt_disaggress_privacy_false).setVisibility(View.GONE);

        TextView tvContent = view.findViewById(R.id.tv_disaggress_privacy_content);
        tvContent.setText(R.string.agreement_text);
        // 设置全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setDialogListener(PrivacyListener listener) {
        this.listener = listener;
    }
}

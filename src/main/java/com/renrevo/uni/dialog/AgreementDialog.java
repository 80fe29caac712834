/*
 * Reuses the permission dialog's layout and view ids instead of its own: the buttons are
 * relabelled or hidden and the body text is swapped. The listener it calls is the parent's, set
 * through setListener.
 */
package com.renrevo.uni.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrevo.uni.R;

import app.privacy.PrivacyListener;
import app.ui.dialog.PermissionDialog;

/**
 * 免责声明弹窗：全屏显示 agreement_text，只有同意按钮，同意后回调 onAgreeAgreement
 */
public class AgreementDialog extends PermissionDialog {

    public AgreementDialog(Context context) {
        super(context);
        // Without a window there are no views to look up, so the dialog is left exactly as the
        // parent built it.
        if (getWindow() == null) {
            return;
        }
        TextView yesButton = findViewById(R.id.bt_disaggress_privacy_true);
        yesButton.setText("同意");
        yesButton.setOnClickListener((view) -> {
            // The listener may be unset; the dialog still dismisses.
            if (listener != null) {
                listener.onAgreeAgreement();
            }
            dismiss();
        });
        // GONE rather than INVISIBLE, so the parent's refuse path can't be clicked and takes up no
        // room.
        findViewById(R.id.bt_disaggress_privacy_false).setVisibility(View.GONE);
        TextView tvContent = findViewById(R.id.tv_disaggress_privacy_content);
        tvContent.setText(R.string.agreement_text);
    }

    public void setDialogListener(PrivacyListener listener) {
        setListener(listener);
    }
}

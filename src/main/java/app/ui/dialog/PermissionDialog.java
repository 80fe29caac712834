/*
 * Shows a full-screen permission prompt that tapping outside does not close; its text comes from a
 * string resource. It reuses the disagree-privacy layout with relabeled buttons. Button taps
 * report to the listener set through setListener, and nothing is stored in preferences here.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrevo.uni.R;

import app.privacy.PrivacyListener;

public class PermissionDialog extends Dialog {

    /**
     * Read at tap time, so setting it after construction still takes effect; while it is null,
     * taps send no callback.
     */
    public PrivacyListener listener;

    public PermissionDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        initView(context);
    }


    public final SpannableStringBuilder buildMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder(); //创建一个空的

        String msgStr = getContext().getResources().getString(R.string.permission_text);
        builder.append(msgStr);
        return builder;
    }

    public final void initView(Context context) {
        Window window = getWindow();
        if (window == null) {
            // Without a window, the dialog keeps no content and no button handlers.
            return;
        }
        View view = View.inflate(context, R.layout.view_disagree_privacy, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);

        TextView yesButton = findViewById(R.id.bt_disaggress_privacy_true);
        yesButton.setText("授权并继续");
        yesButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onPermissionGranted();
                dismiss();
            }
        });

        TextView noButton = findViewById(R.id.bt_disaggress_privacy_false);
        noButton.setText("不同意");
        // Refusal dismisses first, whether or not a listener is set, then reports
        // onPermissionRefused.
        noButton.setOnClickListener((v) -> {
            dismiss();
            if (listener != null) {
                listener.onPermissionRefused();
            }
        });

        TextView tvContent = view.findViewById(R.id.tv_disaggress_privacy_content);
        // LinkMovementMethod lets any clickable spans in the text receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(buildMessage());
        // 设置全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Stretches the window to fill the screen in both directions, centered.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }
}

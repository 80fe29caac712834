/*
 * Shows a second full-screen consent prompt with plain text from disagree_privacy_text and two
 * buttons. Agreeing stores accepted as true and calls onPrivacyAgreed. Refusing stores false and
 * calls onPrivacyRejected, not the onPrivacyRefused used by the first privacy dialog.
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
import app.privacy.PrivacyPrefs;

public class PrivacyDisagreeDialog extends Dialog {
    /**
     * Read when a button is tapped; with a null listener, the choice is only stored and the dialog
     * closed.
     */
    public PrivacyListener listener;


    public PrivacyDisagreeDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        initView(context);
    }


    public final SpannableStringBuilder buildMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder(); //创建一个空的

        String privacyStr =
                getContext().getResources().getString(R.string.disagree_privacy_text);
        builder.append(privacyStr);
        return builder;
    }

    public final void initView(Context context) {
        Window window = getWindow();
        if (window == null) {
            // With no window, the dialog has no content or handlers.
            return;
        }
        // Shares its layout with PermissionDialog, which uses the same button and text ids.
        View view = View.inflate(context, R.layout.view_disagree_privacy, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);

        //同意隐私协议
        findViewById(R.id.bt_disaggress_privacy_true)
                .setOnClickListener((v) -> {
                    // Here the flag is written before dismiss, the reverse of the first privacy
                    // dialog; both still save before notifying.
                    PrivacyPrefs.getInstance().setPrivacyAccepted(true);
                    //隐私许可状态
                    dismiss();
                    if (listener != null) {
                        listener.onPrivacyAgreed();
                    }
                });
        //不同意隐私协议
        findViewById(R.id.bt_disaggress_privacy_false)
                .setOnClickListener((v) -> {
                    PrivacyPrefs.getInstance().setPrivacyAccepted(false);
                    dismiss();
                    if (listener != null) {
                        listener.onPrivacyRejected();
                    }
                });
        TextView tvContent = view.findViewById(R.id.tv_disaggress_privacy_content);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(buildMessage());

        // 设置全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Fills the screen in both directions, centered.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows the first-run privacy consent dialog. It fills the screen, does not close on an outside
 * tap, and its message has two clickable spans that open the user agreement and privacy policy
 * pages. Either button dismisses the dialog, stores the choice through PrivacyPrefs, and then
 * tells the listener whether the user agreed or refused.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrevo.uni.R;
import com.renrevo.uni.ui.WebViewActivity;

import app.common.base.util.ActivityLauncher;
import app.privacy.PrivacyListener;
import app.privacy.PrivacyPrefs;

public class PrivacyDialog extends Dialog {

    public PrivacyListener listener;
    /**
     * Kept so the inner spans can build their intents; initView sets it before the window check.
     */
    public Context context;

    public PrivacyDialog(Context context) {
        super(context, R.style.NormalDialogStyle);
        initView(context);
    }


    public final SpannableStringBuilder buildMessage() {
        SpannableStringBuilder builder = new SpannableStringBuilder(); //创建一个空的
        String privacyStr =
                getContext().getResources().getString(R.string.privacy_text);

        builder.append(privacyStr);
        // The offsets are fixed character positions in privacy_text: 5 to 11 for the user
        // agreement and 28 to 41 for the policy, with the end excluded. The resource must be at
        // least 41 characters or setSpan throws, and changing its wording moves the links.
        builder.setSpan(new UserAgreementSpan(), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacyPolicySpan(), 28, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public final void initView(Context context) {
        this.context = context;
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View view = View.inflate(context, R.layout.view_privacy, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);

        //同意隐私协议
        findViewById(R.id.bt_privacy_true)
                .setOnClickListener((v) -> {
                    dismiss();
                    // Stored after dismiss and before the callback, so the listener already sees
                    // the accepted flag.
                    PrivacyPrefs.getInstance().setPrivacyAccepted(true);
                    if (listener != null) {
                        listener.onPrivacyAgreed();
                    }
                });
        //不同意隐私协议
        findViewById(R.id.bt_privacy_false)
                .setOnClickListener((v) -> {
                    dismiss();
                    PrivacyPrefs.getInstance().setPrivacyAccepted(false);
                    if (listener != null) {
                        listener.onPrivacyRefused();
                    }
                });
        TextView tvContent = view.findViewById(R.id.tv_privacy_content);
        // Needed for the ClickableSpans to react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(buildMessage());
        // 设置全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    //跳转协议页面
    public class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Passes title and url extras to WebViewActivity through ActivityLauncher, using the
            // dialog's stored context.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://appapi.sample-shop.example/yszc.html");
            ActivityLauncher.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Skips the ClickableSpan default, so the link text is opaque dark grey with no
            // underline.
            ds.setColor(0xFF333333);
        }
    }

    /**
     * Works like PrivacyPolicySpan but opens the user agreement page.
     */
    public class UserAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://appapi.sample-shop.example/yhxy.html");
            ActivityLauncher.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF333333);
        }
    }
}

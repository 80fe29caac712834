/*
 * Declares callbacks for accepting or refusing the privacy agreement, permissions and a
 * disclaimer; the dialogs call them after a button tap.
 */
package app.privacy;

public interface PrivacyListener {
    /**
     * 同意隐私协议回调
     */
    void onPrivacyAgreed();

    /**
     * 拒绝隐私协议回调
     */
    void onPrivacyRefused();

    /**
     * 拒绝权限回调
     */
    void onPermissionRefused();

    /**
     * 同意权限回调
     */
    void onPermissionGranted();

    /*
    拒绝隐私协议回调
     */
    void onPrivacyRejected();

    /**
     * 同意免责声明回调
     */
    void onAgreeAgreement();
}

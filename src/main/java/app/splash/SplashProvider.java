/*
 * Supplies the mini-program SDK's launch screen. getSplashView inflates a custom layout and
 * remembers it, and onCloseSplash detaches that same view from the parent the SDK passes back.
 */
package app.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrevo.uni.R;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class SplashProvider implements IDCUniMPAppSplashView {

    /**
     * Holds only the most recently inflated view, and that is the view onCloseSplash removes.
     */
    public View splashView;
    @Override
    public View getSplashView(Context context, String appID, String appVersion, String appName) {
    /*
       返回自定义启动画面view
       context 上下文
       appid 小程序appid
       appVersion 小程序版本
       appName 小程序名称
     */
        splashView = LayoutInflater.from(context).inflate(R.layout.view_splash_view,null);
        return splashView;
    }

    @Override
    public void onCloseSplash(ViewGroup parent) {
        /**
         * 结束自定义启动画面
         * parent getSplashView返回view的父控件
         */
        if (parent!=null){
            parent.removeView(splashView);
        }

    }
}

/*
 * Base screen that sets the layout a subclass names, skipping it for 0, and then calls initView,
 * so views are already inflated inside initView.
 */
package com.renrevo.uni.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 页面布局，0 表示不设置布局
     */
    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
    }
}

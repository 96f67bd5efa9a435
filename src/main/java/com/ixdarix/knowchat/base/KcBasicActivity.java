/*
 * Template for activities. onCreate sets the layout from setLayoutId, then runs initView and then
 * initListener, so listeners can use views that were already found.
 */
package com.ixdarix.knowchat.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 界面基类：按 setLayoutId 设置布局，再调用 initView、initListener
 */
public abstract class KcBasicActivity extends FragmentActivity {

    protected abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        initView();
        initListener();
    }

    protected void initView() {
    }

    protected void initListener() {
    }
}

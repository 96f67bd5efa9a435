package com.ixdarix.knowchat.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * 界面基类：各页面的点击事件统一由 onClick 处理
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}

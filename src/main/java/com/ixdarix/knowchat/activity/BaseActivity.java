/*
 * Base activity that gives subclasses a Glide manager tied to its lifecycle and two hooks that
 * onCreate runs in order. It is also the click listener for its views.
 */
package com.ixdarix.knowchat.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * 界面基类：各页面的点击事件统一由 onClick 处理
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** 与本页面生命周期绑定的图片加载器 */
    protected com.bumptech.glide.RequestManager mGlideManager;

    /** 先 initWidget（设置布局、查找控件），再 setEvent（设置监听） */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks, so initWidget and setEvent can already load images.
        mGlideManager = com.bumptech.glide.Glide.with(this);
        initWidget();
        setEvent();
    }

    /** 按 id 查找控件 */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T fails as ClassCastException at the caller.
        return (T) findViewById(id);
    }

    public void initWidget() {
    }

    public void setEvent() {
    }

    @Override
    public void onClick(View v) {
    }

    /** 应用在前台；移到后台时清除，再回前台时检查更新 */
    public static boolean isForeground;
}

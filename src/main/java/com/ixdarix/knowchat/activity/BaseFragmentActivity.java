/*
 * Fragment-hosting base activity whose only job is to create, in onCreate after the superclass
 * call, a Glide request manager tied to its lifecycle.
 */
package com.ixdarix.knowchat.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 承载 Fragment 的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** 与本页面生命周期绑定的图片加载器 */
    protected com.bumptech.glide.RequestManager mGlideManager;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGlideManager = com.bumptech.glide.Glide.with(this);
    }
}

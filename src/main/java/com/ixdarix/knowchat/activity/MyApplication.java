package com.ixdarix.knowchat.activity;

import android.app.Application;
import android.content.Context;

import com.ixdarix.knowchat.entity.LoginMember;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 当前登录的会员，未登录时为 null */
    public static LoginMember loginMember;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 老界面（图片预览等）用 universal-image-loader 显示本地图片
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return instance;
    }
}

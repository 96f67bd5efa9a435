/*
 * RxJava consumer for the phone-state permission result. Whether or not the permission was
 * granted, it continues startup by letting the splash activity route by the saved login state.
 */
package com.ixdarix.knowchat.activity.welcome;

import io.reactivex.functions.Consumer;

/**
 * 读取手机状态的权限请求有结果后：按保存的登录状态分流
 */
class PhoneStatePermissionAction implements Consumer<Boolean> {

    private final SplashActivity activity;

    PhoneStatePermissionAction(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        activity.routeByLoginState();
    }
}

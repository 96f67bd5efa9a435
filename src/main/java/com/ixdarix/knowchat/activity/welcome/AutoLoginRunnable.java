/*
 * Defers the phone auto-login. It keeps the saved number, password and token so that the call to
 * SplashActivity.requestAutoLogin can be posted and run later with the same values.
 */
package com.ixdarix.knowchat.activity.welcome;

/**
 * 延时执行的手机号自动登录
 */
class AutoLoginRunnable implements Runnable {

    private final SplashActivity activity;
    private final String phoneNumber;
    private final String phonePassword;
    private final String phoneToken;

    AutoLoginRunnable(SplashActivity activity, String phoneNumber, String phonePassword, String phoneToken) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.phonePassword = phonePassword;
        this.phoneToken = phoneToken;
    }

    @Override
    public void run() {
        activity.requestAutoLogin(phoneNumber, phonePassword, phoneToken);
    }
}

/*
 * Defers the third-party auto-login. It keeps the saved type, user ID and token so that
 * SplashActivity.requestOAuthLogin can be run later with them.
 */
package com.ixdarix.knowchat.activity.welcome;

/**
 * 延时执行的第三方自动登录
 */
class OAuthLoginRunnable implements Runnable {

    private final SplashActivity activity;
    private final String thirdPartyType;
    private final String thirdPartyUserId;
    private final String thirdPartyUserToken;

    /**
     * The argument order here is type, ID, token, which is not the order used by the
     * OAuthLoginCallback constructor (ID, token, type).
     */
    OAuthLoginRunnable(SplashActivity activity, String thirdPartyType, String thirdPartyUserId, String thirdPartyUserToken) {
        this.activity = activity;
        this.thirdPartyType = thirdPartyType;
        this.thirdPartyUserId = thirdPartyUserId;
        this.thirdPartyUserToken = thirdPartyUserToken;
    }

    @Override
    public void run() {
        activity.requestOAuthLogin(thirdPartyType, thirdPartyUserId, thirdPartyUserToken);
    }
}

/*
 * Bridges the device-token lookup to registration: the prompt chosen at construction is held until
 * the token arrives, then both go to submitRegister.
 */
package com.ixdarix.knowchat.activity.guard;

import com.ixdarix.knowchat.utils.AppMarketUtil;

/**
 * 注册：取到设备口令后，带上选好的渠道提示提交注册
 */
class AppMarketCallback implements AppMarketUtil.TokenCallback {

    private final RegisterActivity activity;
    private final String prompt;

    AppMarketCallback(RegisterActivity activity, String prompt) {
        this.activity = activity;
        this.prompt = prompt;
    }

    @Override
    public void onToken(String token) {
        activity.submitRegister(token, prompt);
    }
}

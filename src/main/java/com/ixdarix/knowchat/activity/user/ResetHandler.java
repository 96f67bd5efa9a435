/*
 * Runs on the main looper and reacts only to what 100, which ResetResultDialog's confirm button
 * sends. Any other code, such as 101, is ignored and the page stays open.
 */
package com.ixdarix.knowchat.activity.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 重置结果弹框确认后：成功（100）则记下新密码并回到上一页，失败则留在本页重试
 */
final class ResetHandler extends Handler {

    private final ResetPasswordActivity2 activity;

    ResetHandler(ResetPasswordActivity2 activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            com.ixdarix.knowchat.common.manager.AppManager.saveAccount(activity.phoneNum, activity.password);
            // The countdown timer is cancelled before finishing, so it stops ticking once the page
            // closes.
            activity.countTimer.cancel();
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        }
    }
}

/*
 * Main-looper handler for SMS results. Any result other than RESULT_COMPLETE shows an error and
 * re-enables both buttons, and only a completed code submission moves on.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.utils.ToastUtils;

import cn.smssdk.SMSSDK;

/**
 * 短信验证码结果：核对通过则进入设置新密码页（RetrievePasswordActivity3）；出错则提示并可重试
 */
final class SmsResultHandler extends Handler {

    private final RetrievePasswordActivity2 activity;

    SmsResultHandler(RetrievePasswordActivity2 activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg2 != SMSSDK.RESULT_COMPLETE) {
            // The toast text is the Throwable's message when obj is a Throwable. A null or empty
            // message, or an obj of any other type, falls back to 验证码错误.
            String text = msg.obj instanceof Throwable ? ((Throwable) msg.obj).getMessage() : "";
            ToastUtils.show(activity, text == null || text.isEmpty() ? "验证码错误" : text);
            activity.nextBtn.setEnabled(true);
            activity.again_getAuthcode.setEnabled(true);
            return;
        }
        // Other completed events change nothing here.
        if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            Intent intent = new Intent(activity, RetrievePasswordActivity3.class);
            intent.putExtra("countryCode", activity.countryCode);
            intent.putExtra("countryText", activity.countryText);
            intent.putExtra("phoneNum", activity.phoneNum);
            activity.startActivity(intent);
            // This page finishes, so back from RetrievePasswordActivity3 does not return to the
            // code page.
            activity.finish();
        }
    }
}

/*
 * Handler on the main looper that, for message code 100, builds and shows a QrCodeDialog for the
 * text of msg.obj. It skips this once the activity is finishing, and it ignores every other code.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 分享框点“二维码”时发来的消息（100）：显示分享地址的二维码框
 */
class InviteModuleHandler extends Handler {

    private final InviteModuleActivity activity;

    InviteModuleHandler(InviteModuleActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && !activity.isFinishing()) {
            activity.qrCodeDialog = new QrCodeDialog(activity, String.valueOf(msg.obj));
            activity.qrCodeDialog.show();
        }
    }
}

/*
 * Displays the QR bitmap on the UI thread once the QR image and the icon image are both flagged
 * ready, then enables the save and share buttons.
 */
package com.ixdarix.knowchat.activity.mine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 二维码与头像都就绪后显示二维码，并可保存、分享
 */
class QrCodeHandler extends Handler {

    private final QrCodeInviteActivity activity;

    QrCodeHandler(QrCodeInviteActivity activity) {
        // Bound to the main looper, so the view updates in handleMessage run on the UI thread
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives while either flag is still false does nothing, so whichever load
        // finishes last has to send SHOW_QR_CODE again.
        if (msg.what == QrCodeInviteActivity.SHOW_QR_CODE && activity.qrCodeImageReady && activity.iconImageReady) {
            activity.qrCodeImageView.setImageBitmap(activity.qrCodeBitmap);
            activity.saveQrCodeBtn.setEnabled(true);
            activity.shareQrCodeBtn.setEnabled(true);
        }
    }
}

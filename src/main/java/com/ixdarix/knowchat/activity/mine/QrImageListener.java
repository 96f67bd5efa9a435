/*
 * Stores the downloaded QR bitmap on the activity, marks it ready and posts SHOW_QR_CODE. The
 * bitmap and flag are set before the message is sent, so the handler sees both.
 */
package com.ixdarix.knowchat.activity.mine;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 二维码图片已取到：等头像也就绪后一起显示
 */
class QrImageListener implements Response.Listener<Bitmap> {

    private final QrCodeInviteActivity activity;

    QrImageListener(QrCodeInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        activity.qrCodeBitmap = bitmap;
        activity.qrCodeImageReady = true;
        activity.handler.sendEmptyMessage(QrCodeInviteActivity.SHOW_QR_CODE);
    }
}

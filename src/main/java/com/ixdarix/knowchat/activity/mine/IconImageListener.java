/*
 * Handles a loaded avatar on the QR invite screen. It puts the bitmap into the icon view, marks
 * the avatar step as done and posts SHOW_QR_CODE.
 */
package com.ixdarix.knowchat.activity.mine;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 头像已取到：放进二维码中间，等二维码也就绪后一起显示
 */
class IconImageListener implements Response.Listener<Bitmap> {

    private final QrCodeInviteActivity activity;

    IconImageListener(QrCodeInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        activity.iconImageView.setImageBitmap(bitmap);
        // Set after the bitmap is applied and before the message is posted, so the SHOW_QR_CODE
        // handling finds the image already in place.
        activity.iconImageReady = true;
        activity.handler.sendEmptyMessage(QrCodeInviteActivity.SHOW_QR_CODE);
    }
}

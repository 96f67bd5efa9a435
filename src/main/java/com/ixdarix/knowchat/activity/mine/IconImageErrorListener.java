/*
 * Handles a failed avatar load on the QR invite screen. It marks the avatar step as done and posts
 * SHOW_QR_CODE, so the QR code still appears with the default avatar.
 */
package com.ixdarix.knowchat.activity.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 头像加载失败：保留默认头像，照常显示二维码
 */
class IconImageErrorListener implements Response.ErrorListener {

    private final QrCodeInviteActivity activity;

    IconImageErrorListener(QrCodeInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The flag is set before the message is posted, so the SHOW_QR_CODE handling sees this
        // step as finished.
        activity.iconImageReady = true;
        activity.handler.sendEmptyMessage(QrCodeInviteActivity.SHOW_QR_CODE);
    }
}

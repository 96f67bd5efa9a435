/*
 * Reacts to a failed QR code lookup by showing the activity's error dialog; the VolleyError itself
 * is never read.
 */
package com.ixdarix.knowchat.activity.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/**
 * 二维码查询失败
 */
class QrCodeErrorListener implements Response.ErrorListener {

    private final QrCodeInviteActivity activity;

    QrCodeErrorListener(QrCodeInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogUtil.showErrorDialog(activity);
    }
}

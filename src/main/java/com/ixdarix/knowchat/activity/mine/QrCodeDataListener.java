/*
 * Handles the QR code lookup reply. It parses the reply into a QrCodeResponse, and on success
 * stores it on the activity and asks the activity to load the image; any other result shows the
 * error dialog.
 */
package com.ixdarix.knowchat.activity.mine;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.QrCodeResponse;
import com.ixdarix.knowchat.utils.DialogUtil;

/**
 * 二维码查询应答：取到地址后加载二维码图片
 */
class QrCodeDataListener implements Response.Listener<Object> {

    private final QrCodeInviteActivity activity;

    QrCodeDataListener(QrCodeInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // String.valueOf turns a null reply into the text "null" instead of throwing, so parse
        // always receives a string.
        QrCodeResponse pack = QrCodeResponse.parse(String.valueOf(reply));
        if (pack.isSuccess()) {
            activity.memberQRCodeToPack = pack;
            activity.setQrCodeImage();
        } else {
            DialogUtil.showErrorDialog(activity);
        }
    }
}

/*
 * Click handler for the report button in the paid-image rating box: it dismisses the host's rating
 * dialog first, then asks the host to report the message with this id.
 */
package com.melrarel.ui.cacall.audio;

import android.view.View;

/**
 * 付费图片评价框里的“举报”：关掉评价框，举报这条图片消息
 */
class CityChooseDialog implements View.OnClickListener {

    private final AudioAcquireCallingActivity host;
    private final String messageID;

    CityChooseDialog(AudioAcquireCallingActivity host, String messageID) {
        this.host = host;
        this.messageID = messageID;
    }

    @Override
    public void onClick(View v) {
        host.commentDialog.dismiss();
        host.toReport(messageID);
    }
}

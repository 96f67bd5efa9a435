/*
 * Click handler in the consumer's paid-image rating box; it sends a "Bad" rating through the
 * host's toComent, passing the rating before the message id.
 */
package com.melrarel.ui.cacall.audio;

import android.view.View;

/**
 * 付费图片评价框的“差评”：把评价（Bad）发给服务器
 */
class CommentNegativeListener implements View.OnClickListener {

    private final AudioConsumeActivity host;
    private final String messageID;

    CommentNegativeListener(AudioConsumeActivity host, String messageID) {
        this.host = host;
        this.messageID = messageID;
    }

    @Override
    public void onClick(View v) {
        host.toComent("Bad", messageID);
    }
}

/*
 * Mirrors each edit from the input dialog into the layout's comment bar. On send, it copies the
 * final text there and simulates a tap on the send button, so sending goes through that button's
 * handling.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.ixdarix.knowchat.R;

/**
 * 输入框的内容同步到评论栏；点发送即按评论栏的发送处理（空内容会被拦下）
 */
class CommentInputListener implements CommentInputDialog.OnInputListener {

    private final VideoCommentLayout layout;

    CommentInputListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(String text) {
        layout.commentInput.setText(text);
    }

    @Override
    public void onSend(String text) {
        layout.commentInput.setText(text);
        // Sending is triggered through performClick, so any check done by the send button also
        // applies to text from the dialog.
        layout.findViewById(R.id.ivSend).performClick();
    }
}

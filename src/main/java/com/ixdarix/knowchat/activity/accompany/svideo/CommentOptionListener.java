/*
 * Carries out the actions from the long-press menu for one comment: reply, or copy its content.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ixdarix.knowchat.entity.VideoComment;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 评论菜单：回复这条评论，或复制其内容
 */
class CommentOptionListener implements CommentOptionsPopup.OnOptionClickListener {

    private final VideoCommentLayout layout;
    private final VideoComment data;

    CommentOptionListener(VideoCommentLayout layout, VideoComment data) {
        this.layout = layout;
        this.data = data;
    }

    @Override
    public void onReply() {
        // Reply works like tapping the row: the comment becomes the reply target, and the input
        // opens in "Text" mode with "回复 " plus the nickname.
        layout.replyTarget = data;
        layout.showInputDialog("Text", "回复 " + data.nickName);
    }

    @Override
    public void onCopy() {
        // Places the comment's content on the system clipboard as plain text labelled "comment",
        // then confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) layout.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", data.content));
        ToastUtils.show(layout.context, "已复制");
    }
}

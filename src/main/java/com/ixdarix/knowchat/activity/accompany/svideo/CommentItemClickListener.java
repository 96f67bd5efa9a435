/*
 * Tapping a comment row makes that comment the reply target and opens the layout's text input.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.entity.VideoComment;

/**
 * 点一条评论：回复它
 */
class CommentItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final VideoCommentLayout layout;

    CommentItemClickListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoComment comment = (VideoComment) adapter.getItem(position);
        if (comment != null) {
            // The target is set before the input opens. The second argument is "回复 " followed by
            // the author's nickname.
            layout.replyTarget = comment;
            layout.showInputDialog("Text", "回复 " + comment.nickName);
        }
    }
}

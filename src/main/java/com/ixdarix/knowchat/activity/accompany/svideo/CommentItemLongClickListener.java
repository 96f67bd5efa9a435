/*
 * Handles a long press on a comment row by showing a reply/copy popup bound to that comment.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.entity.VideoComment;

/**
 * 长按一条评论：弹出回复、复制菜单
 */
class CommentItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {

    private final VideoCommentLayout layout;

    CommentItemLongClickListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        VideoComment comment = (VideoComment) adapter.getItem(position);
        // With no item at the position, it returns false, so the long press is reported as
        // unhandled.
        if (comment == null) {
            return false;
        }
        // A new popup is built for each long press and wired to this comment through
        // CommentOptionListener. Returning true reports the press as handled.
        new CommentOptionsPopup(layout.context, new CommentOptionListener(layout, comment)).showAt(view);
        return true;
    }
}

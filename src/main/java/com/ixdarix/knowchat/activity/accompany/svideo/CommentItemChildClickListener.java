/*
 * Handles taps on child views inside a comment row. Only the "view replies" label does anything:
 * it asks the layout to fetch that comment's replies.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.VideoComment;

/**
 * 点“查看回复”：载入这条评论的回复
 */
class CommentItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final VideoCommentLayout layout;

    CommentItemChildClickListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        VideoComment comment = (VideoComment) adapter.getItem(position);
        // Ignores a null item at the position and any child view other than tvReplyMore.
        if (comment != null && view.getId() == R.id.tvReplyMore) {
            layout.queryReplies(comment);
        }
    }
}

/*
 * Handles the server's answer to a posted comment. On success the new comment goes to the top, the
 * list scrolls there, the count rises and the listener is told. Otherwise the server's message is
 * shown.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.VideoComment;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 发表评论的应答：成功时放到列表最前，评论数加一并通知；失败时提示原因
 */
class AddCommentResponseListener implements Response.Listener<JSONObject> {

    private final VideoCommentLayout layout;
    private final VideoComment comment;

    AddCommentResponseListener(VideoCommentLayout layout, VideoComment comment) {
        this.layout = layout;
        this.comment = comment;
    }

    @Override
    public void onResponse(JSONObject json) {
        // A ReturnFlag that does not start with #SUCCESS# counts as a rejection: ReturnText is
        // shown and nothing is added.
        if (!json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            ToastUtils.show(layout.context, json.optString("ReturnText"));
            return;
        }
        // The id assigned by the server is stored on the local comment object before that object
        // enters the list.
        comment.commentId = json.optString("CommentID");
        // Clears the reply target set by tapping a comment or choosing reply in the menu.
        layout.replyTarget = null;
        layout.adapter.addData(0, comment);
        layout.commentList.scrollToPosition(0);
        // Counts up from the layout's current value, so 12 becomes 13. The listener then receives
        // that same new value.
        layout.setCommentNum(layout.commentNum + 1);
        if (layout.commentNumListener != null) {
            layout.commentNumListener.onChanged(layout.commentNum);
        }
    }
}

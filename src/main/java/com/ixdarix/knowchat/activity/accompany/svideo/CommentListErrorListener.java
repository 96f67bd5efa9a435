/*
 * On a network failure while loading comments, this calls the layout's showLoadError, the same
 * path used when the server reports failure.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 评论列表载入失败：第一页时显示重试
 */
class CommentListErrorListener implements Response.ErrorListener {

    private final VideoCommentLayout layout;

    CommentListErrorListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        layout.showLoadError();
    }
}

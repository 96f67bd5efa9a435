/*
 * When the request to post a comment fails at the network level, a fixed "try again later" toast
 * is shown. The list and the count stay unchanged.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 发表评论失败
 */
class AddCommentErrorListener implements Response.ErrorListener {

    private final VideoCommentLayout layout;

    AddCommentErrorListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(layout.context, "评论失败，请稍后再试");
    }
}

/*
 * When fetching the replies to a comment fails, a fixed toast is shown and the list is left
 * unchanged.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 回复列表载入失败
 */
class ReplyListErrorListener implements Response.ErrorListener {

    private final VideoCommentLayout layout;

    ReplyListErrorListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(layout.context, "回复载入失败");
    }
}

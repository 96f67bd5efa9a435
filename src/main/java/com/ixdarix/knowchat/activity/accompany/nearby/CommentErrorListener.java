/*
 * Volley error callback for posting a comment that shows a timeout toast, and only while the
 * fragment still has a context.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 评论请求失败
 */
class CommentErrorListener implements Response.ErrorListener {

    private final DynamicBaseFragment fragment;

    CommentErrorListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.mContext != null) {
            ToastUtils.show(fragment.mContext, R.string.kc_response_http_timeout);
        }
    }
}

/*
 * Error callback for a comment request on the my-dynamics screen. It hands off to
 * CommentNegativeListener.showFailure with a null response.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 我的动态：评论请求失败，提示网络异常。
 */
class CallListener implements Response.ErrorListener {

    private final MyDynamicActivity activity;

    CallListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CommentNegativeListener.showFailure(activity, null);
    }
}

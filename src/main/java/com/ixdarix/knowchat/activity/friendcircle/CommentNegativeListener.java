/*
 * Handles a failed load on the my-dynamics page by undoing the loading UI and showing a toast. It
 * also holds the shared helper that picks between server text and the network-error message.
 * MemberIdleErrorListener uses that helper, and ConditionNearErrorListener and
 * DownPullErrorListener inherit this handler unchanged.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 我的动态：加载失败，收起进度与下拉，提示网络异常。
 */
class CommentNegativeListener implements Response.ErrorListener {

    private final MyDynamicActivity activity;

    CommentNegativeListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides the progress view and ends the pull-to-refresh before the toast. Without this the
        // list would stay in its loading state after a failure.
        activity.progressLayout.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        // There is no server text on a transport failure, so null is passed.
        showFailure(activity, null);
    }

    /** 服务端的失败说明，没有时为网络异常 */
    static void showFailure(Context context, String text) {
        // If the server text counts as empty, the network-error string is shown. Otherwise the
        // server's own wording is shown as is.
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show(context, R.string.ha1_network_error);
        } else {
            ToastUtils.show(context, text);
        }
    }
}

/*
 * Handles a failed invitee request by ending the pull-to-refresh animation and showing a
 * network-error toast.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 邀请数据请求失败：结束刷新并提示
 */
class FemaleInviteesErrorListener implements Response.ErrorListener {

    private final FemaleInviteesActivity activity;

    FemaleInviteesErrorListener(FemaleInviteesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Ends the refresh first so the list header does not keep spinning after the failure.
        activity.pullToRefreshList.onRefreshComplete();
        ToastUtils.show(activity, "网络异常，请稍后重试");
    }
}

/*
 * Volley error callback for the invite balance query. Any failure, whatever its cause, only shows
 * a network-error toast and changes no state.
 */
package com.ixdarix.knowchat.group.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 邀请余额查询失败：提示网络错误
 */
class RewardInfoErrorListener implements Response.ErrorListener {

    private final InviteRewardActivity activity;

    RewardInfoErrorListener(InviteRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, "网络异常，请稍后再试");
    }
}

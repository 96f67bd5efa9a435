/*
 * When a like request fails, isCallingLike is cleared so the user can like again, and the
 * network-error toast is shown.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 动态详情：点赞请求失败，可再点，提示网络异常。
 */
class AddPraiseErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    AddPraiseErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.isCallingLike = false;
        ToastUtils.show(activity, R.string.ha1_network_error);
    }
}

/*
 * Error handler for the app-word config request; it toasts a share-content failure and leaves the
 * fragment's share lists as they were.
 */
package com.ixdarix.knowchat.group.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 文案配置拉取失败：提示，分享配置保持为空
 */
class AppWordErrorListener implements Response.ErrorListener {

    private final InviteRewardFragment fragment;

    AppWordErrorListener(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Once the fragment has no activity there is no context to toast on, so the error is
        // dropped.
        if (fragment.getActivity() != null) {
            ToastUtils.show(fragment.getActivity(), "获取分享内容失败");
        }
    }
}

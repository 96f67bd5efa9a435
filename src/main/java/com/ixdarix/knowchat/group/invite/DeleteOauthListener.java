/*
 * UMeng auth listener for removing the current WeChat authorization. On completion it starts a new
 * WeChat authorization through the fragment, but only while the fragment still has a view.
 */
package com.ixdarix.knowchat.group.invite;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 取消原微信授权后重新授权，以绑定另一个微信账户
 */
class DeleteOauthListener implements UMAuthListener {

    private final InviteWithdrawFragment fragment;

    DeleteOauthListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // The view check keeps a late callback from acting on a fragment whose view is gone.
        if (fragment.getView() != null) {
            fragment.weiXinAuth();
        }
    }

    /**
     * Errors and cancellations do nothing, so a failed removal does not lead to a new
     * authorization.
     */
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
}

/*
 * Receives the Umeng WeChat authorization result for the withdraw fragment. It hands the returned
 * account fields to bindWeChatAccount, and toasts on error or cancel.
 */
package com.ixdarix.knowchat.group.invite;

import com.ixdarix.knowchat.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 微信授权结果：取得 openid、昵称、unionid 后绑定为提现账户
 */
class WeChatAuthListener implements UMAuthListener {

    private final InviteWithdrawFragment fragment;

    WeChatAuthListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Binding is skipped once the fragment's view is gone. Keys absent from data reach
        // bindWeChatAccount as null.
        if (fragment.getView() != null) {
            fragment.bindWeChatAccount(data.get("openid"), data.get("name"), data.get("unionid"));
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        ToastUtils.show(fragment.mContext, "微信授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils.show(fragment.mContext, "已取消微信授权");
    }
}

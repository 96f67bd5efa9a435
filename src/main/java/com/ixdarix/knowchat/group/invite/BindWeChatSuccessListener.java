/*
 * Handles the bind-WeChat-account response. It hides progress and, when ReturnFlag starts with
 * #SUCCESS#, records the openid and nickname on the fragment and shows the nickname as the account
 * in the WeChat tab. Any other flag, or a response that is not JSON, toasts the server's text or a
 * default message.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.BindWeChatAccountBean;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 绑定微信账户应答：成功时记下 openid 与昵称并显示在微信页签
 */
class BindWeChatSuccessListener implements Response.Listener<Object> {

    private final InviteWithdrawFragment fragment;
    private final String nickName;
    private final String unionid;
    private final BindWeChatAccountBean bean;

    BindWeChatSuccessListener(InviteWithdrawFragment fragment, String nickName, String unionid, BindWeChatAccountBean bean) {
        this.fragment = fragment;
        this.nickName = nickName;
        this.unionid = unionid;
        this.bean = bean;
    }

    @Override
    public void onResponse(Object response) {
        fragment.mFlProgress.setVisibility(View.GONE);
        // A response that is not a JSONObject becomes an empty object and ends in the failure
        // toast.
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        if (json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            // The openid comes from the bean sent with the request, not from the response.
            fragment.mOpenID = bean.getWeChatOpenID();
            fragment.mWeChatNickName = nickName;
            // The view shows the nickname passed at construction, which is the same value just
            // stored on the fragment.
            fragment.weiXinModeView.setAccount(nickName, true);
        } else {
            ToastUtils.show(fragment.mContext, json.optString("ReturnText", "绑定失败"));
        }
    }
}

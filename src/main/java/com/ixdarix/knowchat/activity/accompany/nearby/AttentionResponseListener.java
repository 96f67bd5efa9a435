/*
 * Volley callbacks for a follow request made from the moments list. On success, the followed
 * member is marked in the fragment's list and a toast is shown. Any other result shows the server
 * text in a dialog kept on the fragment, and network errors show a timeout toast.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.topack.MemberAttentionIncreaseToPack;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.HintDialog;

/**
 * 关注的应答：成功时把该会员的动态都标为已关注；关注数已满时提示
 */
class AttentionResponseListener implements Response.Listener<String>, Response.ErrorListener {

    private final DynamicBaseFragment fragment;
    private final String beMemberId;

    AttentionResponseListener(DynamicBaseFragment fragment, Class<MemberAttentionIncreaseToPack> packClass, String requestCode, String beMemberId) {
        this.fragment = fragment;
        this.beMemberId = beMemberId;
    }

    @Override
    public void onResponse(String response) {
        // With no context left, nothing is shown and the list is not updated.
        if (fragment.mContext == null) {
            return;
        }
        MemberAttentionIncreaseToPack pack = MemberAttentionIncreaseToPack.parse(response);
        if (pack.isSuccess()) {
            fragment.notifyList(beMemberId);
            ToastUtils.show(fragment.mContext, R.string.kc_attention_success);
        } else {
            // Replaces any earlier dialog reference on the fragment.
            fragment.overAttentionDialog = new HintDialog(fragment.mContext, pack.returnText);
            fragment.overAttentionDialog.show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.mContext != null) {
            ToastUtils.show(fragment.mContext, R.string.kc_response_http_timeout);
        }
    }
}

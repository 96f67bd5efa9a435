/*
 * Parses the call-check reply into a CallAuthPack; when it passes, starts the call to the captured
 * member with the reply's acceptCallType, so the channel comes from the server rather than the
 * button, and otherwise toasts the reply's returnText.
 */
package com.ixdarix.knowchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.knowchat.bean.IntimacyMembersBean;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话校验应答：通过则按应答给出的通道发起视频通话，否则提示原因
 */
class IntimacyCallAuthSuccessListener implements Response.Listener<Object> {

    private final NoticeIntimacyFragment host;
    private final IntimacyMembersBean membersBean;

    IntimacyCallAuthSuccessListener(NoticeIntimacyFragment host, IntimacyMembersBean membersBean) {
        this.host = host;
        this.membersBean = membersBean;
    }

    @Override
    public void onResponse(Object response) {
        CallAuthPack pack = CallAuthPack.parse(String.valueOf(response));
        if (pack.isPassed()) {
            host.startCall(membersBean, pack.acceptCallType);
        } else {
            ToastUtils.show(host.mContext, pack.returnText);
        }
    }
}

/*
 * Posts a MemberForbid request with ForbidType Device, naming the viewer as MemberID and the
 * viewed member as BeMemberID. It then toasts the server's ReturnText, or a fixed failure message
 * on a network error.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 提审模式：封禁该会员的设备，结果以服务器的提示文字显示
 */
class ForbidDeviceClickListener implements View.OnClickListener {

    private final PersonHomeFragment fragment;

    ForbidDeviceClickListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("MemberForbid"),
                xml -> fragment.toast(PackXml.fields(xml).getOrDefault("ReturnText", "")), error -> {
            fragment.toast("封禁设备失败，请稍后重试");
        });
        request.setXml(PackXml.xml("MemberForbidOnPack", "MemberID", fragment.mUserMemberId,
                "BeMemberID", fragment.mCurrentMemberId, "ForbidType", "Device"));
        RequestManager.getInstance().add(request);
    }
}

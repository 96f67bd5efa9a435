/*
 * Sends the same MemberForbid request as the device ban but with ForbidType Forever, again with
 * the viewer as MemberID and the viewed member as BeMemberID. The toast shows the server's
 * ReturnText, or a short failure message on a network error.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 提审模式：永久封禁该会员，结果以服务器的提示文字显示
 */
class ForbidForeverClickListener implements View.OnClickListener {

    private final PersonHomeFragment fragment;

    ForbidForeverClickListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("MemberForbid"),
                xml -> fragment.toast(PackXml.fields(xml).getOrDefault("ReturnText", "")), error -> {
            fragment.toast("封禁失败");
        });
        request.setXml(PackXml.xml("MemberForbidOnPack", "MemberID", fragment.mUserMemberId,
                "BeMemberID", fragment.mCurrentMemberId, "ForbidType", "Forever"));
        RequestManager.getInstance().add(request);
    }
}

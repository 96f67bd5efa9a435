/*
 * Applies a successful follow or unfollow reply to the host's cached personInfo and redraws it
 * through bindPersonInfo; a failure reply only shows the server's ReturnText or a default message.
 */
package com.ixdarix.knowchat.activity.person;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 关注或取消关注的应答：成功时改写关注状态与关系类型并刷新按钮
 */
class AttentionResponseListener implements Response.Listener<String> {

    private final PersonHomeInfoActivity host;

    AttentionResponseListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        // The button is enabled again before the flag check, so it works whether or not the server
        // accepted the change.
        host.findViewById(R.id.tvInfoAttention).setEnabled(true);
        Map<String, String> fields = PackXml.fields(response);
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(host, fields.getOrDefault("ReturnText", "操作失败"));
            return;
        }
        // The direction comes from host.attentionFlag as it stands when the reply arrives; this
        // listener never writes that flag.
        boolean follow = !host.attentionFlag;
        String relation = host.personInfo.relationType;
        host.personInfo.attentionState = follow ? "Yes" : "No";
        // Following someone who is Fans or Friend gives Friend, and anything else gives Attention;
        // unfollowing a Friend gives Fans, and anything else gives Strager.
        if (follow) {
            host.personInfo.relationType = "Fans".equals(relation) || "Friend".equals(relation) ? "Friend" : "Attention";
        } else {
            host.personInfo.relationType = "Friend".equals(relation) ? "Fans" : "Strager";
        }
        host.bindPersonInfo();
        ToastUtils.show(host, follow ? "关注成功" : "已取消关注");
    }
}

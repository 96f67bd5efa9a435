/*
 * On a successful block or unblock reply, flips the host's blackFlag and copies it into
 * personInfo; it does not redraw the page.
 */
package com.ixdarix.knowchat.activity.person;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 拉黑或移出黑名单的应答：成功时改写黑名单状态
 */
class RelationStateResponseListener implements Response.Listener<String> {

    private final PersonHomeInfoActivity host;

    RelationStateResponseListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        Map<String, String> fields = PackXml.fields(response);
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(host, fields.getOrDefault("ReturnText", "操作失败"));
            return;
        }
        host.blackFlag = !host.blackFlag;
        if (host.personInfo != null) {
            // blackType becomes MyBlack when blocked and an empty string when not; the update is
            // skipped while personInfo has not yet arrived.
            host.personInfo.blackType = host.blackFlag ? "MyBlack" : "";
        }
    }
}

/*
 * Fetches a member's nickname and avatar and writes them into MyApplication.loginMember. query
 * sends a POST to the PersonalCentreInformationQuery port with the member ID in an XML body, and
 * the reply callback merges the returned fields. Failures are only logged.
 */
package com.ixdarix.knowchat.task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.Map;

/**
 * 查询登录会员的基本信息（昵称、头像），更新 MyApplication.loginMember
 */
public class MemberInfoTask {

    private final String memberId;
    private final RequestQueue queue;

    public MemberInfoTask(Context context, Handler handler, String memberId, RequestQueue queue) {
        this.memberId = memberId;
        this.queue = queue;
    }

    public void query() {
        // A null or empty id sends no request at all.
        if (StringUtils.isEmpty(memberId)) {
            return;
        }
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl("PersonalCentreInformationQuery"), reply -> {
            Map<String, String> f = PackXml.fields(String.valueOf(reply));
            // The reply is applied only if it succeeded and the logged-in member is still the one
            // asked about, so a reply that arrives after a logout or an account switch changes
            // nothing.
            if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#") && MyApplication.loginMember != null
                    && memberId.equals(MyApplication.loginMember.memberID)) {
                // A field missing from the reply keeps the current value instead of blanking it.
                MyApplication.loginMember.nickName = f.getOrDefault("Nickname", MyApplication.loginMember.nickName);
                MyApplication.loginMember.iconImage = f.getOrDefault("IconImage", MyApplication.loginMember.iconImage);
            }
        }, error -> LogUtil.log("member info: " + error));
        request.setBody(PackXml.xml("PersonalCentreInformationQueryOnPack", "MemberID", memberId));
        queue.add(request);
    }
}

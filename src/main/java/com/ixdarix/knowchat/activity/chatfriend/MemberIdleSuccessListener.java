/*
 * Acts on the relation query made from the person home page, after hiding the progress overlay
 * whatever the outcome.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;

/**
 * 个人主页查询关系的应答：仍关注对方时去好友设置，否则按粉丝关系去陌生人设置
 */
class MemberIdleSuccessListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;

    MemberIdleSuccessListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(true, R.string.retry_later);
            return;
        }
        // Any value other than Yes, including a missing field, redraws the bottom bar as FOLLOWER
        // and keeps the known black relation.
        if (!"Yes".equals(f.get("AttentionRelation"))) {
            activity.refreshBottomLayout(AttentionRelation.FOLLOWER, activity.basicInfoToPack.blackRelation);
        }
        // eventCode is reset to -1 on every successful reply, whichever branch ran above, before
        // gotoSetUI(false) is called.
        activity.eventCode = -1;
        activity.gotoSetUI(false);
    }
}

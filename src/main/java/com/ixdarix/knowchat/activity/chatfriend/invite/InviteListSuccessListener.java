/*
 * Fills the invite page header from the reply. Loading ends first. Then, only when ReturnFlag is
 * exactly #SUCCESS#, it sets the user icon, the formatted reward sum and the invite count, with
 * missing values shown as empty or 0.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Invitee;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 邀请页头部的应答：头像、奖励总额与邀请人数；失败时提示加载失败
 */
class InviteListSuccessListener implements Response.Listener<String> {

    private final InviteModuleActivity activity;

    InviteListSuccessListener(InviteModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.loadComplete();
        Map<String, String> fields = PackXml.fields(response);
        // A missing ReturnFlag, or one with extra text after #SUCCESS#, counts as a failure here.
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            activity.loadFail();
            return;
        }
        activity.setUserIcon(fields.getOrDefault("IconImage", ""));
        activity.invite_rewards_tv.setText(Invitee.format(fields.getOrDefault("RewardSum", "0")));
        activity.invite_sum_tv.setText(fields.getOrDefault("InviteSum", "0"));
    }
}

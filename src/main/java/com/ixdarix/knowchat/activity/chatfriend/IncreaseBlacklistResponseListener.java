/*
 * Turns the friend settings screen's blacklist reply into one of two outcomes: a retry toast, or a
 * BLACK_BY_ME relation that is recorded on the activity and then handed back to the previous
 * screen.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 好友设置页拉黑的应答：带回黑名单关系并关闭
 */
class IncreaseBlacklistResponseListener implements Response.Listener<Object> {

    private final PersonHomeFriendSetActivity activity;

    IncreaseBlacklistResponseListener(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A missing ReturnFlag defaults to an empty string, so it fails the #SUCCESS# prefix test
        // instead of throwing.
        boolean ok = f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#");
        if (!ok) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        activity.blackRelation = AttentionRelation.BLACK_BY_ME;
        activity.setResultForPrevActivity();
    }
}

/*
 * Listener for an unfollow from the friend settings page. On success it stores the returned
 * relation and hands it back to the previous screen; otherwise it asks the user to retry.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;

/**
 * 聊天设置取消关注的应答：带回新的关注关系并关闭
 */
class CreditCheckCallback implements Response.Listener<Object> {

    private final FriendChatSetActivity2 activity;

    CreditCheckCallback(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // Without an AttentionRelation field, the relation falls back to NONE and is still sent
        // back.
        activity.attentionRelation = f.getOrDefault("AttentionRelation", AttentionRelation.NONE);
        activity.setResultForPrevActivity();
    }
}

/*
 * Applies an unfollow response on the friend settings screen: on success the relation returned by
 * the server is stored on the activity, and setResultForPrevActivity passes it back to the
 * previous screen.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 好友设置页取消关注的应答：带回新的关注关系并关闭
 */
class DecreaseAttentionResponseListener2 implements Response.Listener<Object> {

    private final PersonHomeFriendSetActivity activity;

    DecreaseAttentionResponseListener2(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        boolean ok = f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#");
        if (!ok) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // Keeps the current relation if the response has no AttentionRelation field.
        activity.attentionRelation = f.getOrDefault("AttentionRelation", activity.attentionRelation);
        activity.setResultForPrevActivity();
    }
}

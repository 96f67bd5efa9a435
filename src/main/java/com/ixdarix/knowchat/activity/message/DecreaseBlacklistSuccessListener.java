/*
 * Hides the spinner whatever the outcome. On success it sets the blacklist state locally, redraws
 * the relation button, and, when built with true, starts a follow request.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;

/**
 * 聊天设置移出黑名单的应答：改按钮；由“先移出黑名单再关注”而来时接着关注
 */
class DecreaseBlacklistSuccessListener implements Response.Listener<Object> {

    private final StrangerChatSetActivity2 activity;
    private final boolean ifAttentionInc;

    DecreaseBlacklistSuccessListener(StrangerChatSetActivity2 activity, boolean ifAttentionInc) {
        this.activity = activity;
        this.ifAttentionInc = ifAttentionInc;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        activity.chatSet_loading_progress.setVisibility(View.GONE);
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // The new value is set directly, not read from the reply.
        activity.blackRelation = AttentionRelation.BLACK_NONE;
        activity.setRelationBtn();
        // This runs after the button is redrawn, so the follow starts from the unblocked state. A
        // failed reply returns earlier and never reaches it.
        if (ifAttentionInc) {
            activity.increaseAttention();
        }
    }
}

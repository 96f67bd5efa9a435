/*
 * Applies an unfollow response on the stranger settings screen: the overlay is hidden, and on
 * success the server's AttentionRelation is stored and setRelationBtn redraws the relation buttons
 * from it.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 陌生人设置页取消关注的应答：按新关系改按钮
 */
class DecreaseAttentionSuccessListener implements Response.Listener<Object> {

    private final PersonHomeStrangerSetActivity activity;

    DecreaseAttentionSuccessListener(PersonHomeStrangerSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        boolean ok = f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#");
        if (!ok) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // Falls back to the current value when the field is absent, so the buttons are redrawn in
        // their previous state.
        activity.attentionRelation = f.getOrDefault("AttentionRelation", activity.attentionRelation);
        activity.setRelationBtn();
    }
}

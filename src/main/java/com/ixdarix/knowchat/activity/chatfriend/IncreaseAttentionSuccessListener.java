/*
 * Applies a follow response on the stranger settings screen: the overlay is hidden, and on success
 * the relation is set to ATTENTION_FOLLOWED and setRelationBtn redraws the buttons.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 陌生人设置页关注的应答：按钮改为取消关注
 */
class IncreaseAttentionSuccessListener implements Response.Listener<Object> {

    private final PersonHomeStrangerSetActivity activity;

    IncreaseAttentionSuccessListener(PersonHomeStrangerSetActivity activity) {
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
        // A fixed value is stored here, so any AttentionRelation field in the response is ignored.
        activity.attentionRelation = AttentionRelation.ATTENTION_FOLLOWED;
        activity.setRelationBtn();
    }
}

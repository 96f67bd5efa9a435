/*
 * Reads the follow reply from the stranger chat settings screen as XML fields. On success it
 * stores the new attention relation and redraws the relation button; otherwise it shows a
 * retry-later toast.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;

/**
 * 聊天设置关注的应答：按新关系改按钮（互相关注时带回关系并关闭）
 */
class IncreaseAttentionSuccessListener implements Response.Listener<Object> {

    private final StrangerChatSetActivity2 activity;

    IncreaseAttentionSuccessListener(StrangerChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // The spinner is hidden before the flag check, so it is cleared on both success and
        // failure.
        activity.chatSet_loading_progress.setVisibility(View.GONE);
        // A reply with no ReturnFlag counts as a failure, because the default "" never starts with
        // "#SUCCESS#".
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // If the reply omits AttentionRelation, the relation falls back to
        // AttentionRelation.ATTENTION. setRelationBtn then redraws from this value.
        activity.attentionRelation = f.getOrDefault("AttentionRelation", AttentionRelation.ATTENTION);
        activity.setRelationBtn();
    }
}

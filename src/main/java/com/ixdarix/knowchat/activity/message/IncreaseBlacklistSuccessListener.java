/*
 * Reads the blacklist reply from the stranger chat settings screen. On success it marks the peer
 * as blacklisted by me and redraws the relation button; otherwise it shows a retry-later toast.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;

/**
 * 聊天设置拉黑的应答：按钮改为移出黑名单
 */
class IncreaseBlacklistSuccessListener implements Response.Listener<Object> {

    private final StrangerChatSetActivity2 activity;

    IncreaseBlacklistSuccessListener(StrangerChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        activity.chatSet_loading_progress.setVisibility(View.GONE);
        // A missing ReturnFlag becomes "", which fails the prefix check.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // The reply body is not used for the new state; a successful flag alone sets blackRelation
        // to BLACK_BY_ME.
        activity.blackRelation = AttentionRelation.BLACK_BY_ME;
        activity.setRelationBtn();
    }
}

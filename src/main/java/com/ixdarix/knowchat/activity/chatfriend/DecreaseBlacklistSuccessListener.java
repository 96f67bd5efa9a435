/*
 * Applies a remove-from-blacklist response on the stranger settings screen. On success the
 * blacklist state from the response is stored and the buttons are redrawn. When the unblock was
 * the first step of unblock-then-follow, increaseAttention is sent next.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 陌生人设置页移出黑名单的应答：改按钮；由“先移出黑名单再关注”而来时接着关注
 */
class DecreaseBlacklistSuccessListener implements Response.Listener<Object> {

    private final PersonHomeStrangerSetActivity activity;

    private final boolean isAttentionDec;

    DecreaseBlacklistSuccessListener(PersonHomeStrangerSetActivity activity, boolean isAttentionDec) {
        this.activity = activity;
        this.isAttentionDec = isAttentionDec;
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
        // A response without BlackListExists is stored as No, and setRelationBtn then draws the
        // buttons from that value.
        activity.blackRelation = f.getOrDefault("BlackListExists", "No");
        activity.setRelationBtn();
        if (isAttentionDec) {
            activity.increaseAttention();
        }
    }
}

/*
 * Reply to the profile's remove from blacklist request: it hides the overlay, checks ReturnFlag,
 * redraws the bottom bar as unblocked and then calls increaseAttention.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;

/**
 * 个人主页移出黑名单的应答（移出黑名单请求的成功监听）：接着关注对方
 */
class CommentNegativeListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;

    CommentNegativeListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(true, R.string.retry_later);
            return;
        }
        // The attention relation comes from the stored basic info, so that must have loaded; only
        // the block state changes here.
        activity.refreshBottomLayout(activity.basicInfoToPack.attentionRelation, AttentionRelation.BLACK_NONE);
        // Reached only after a successful flag, so a failed unblock never leads on to following.
        activity.increaseAttention();
    }
}

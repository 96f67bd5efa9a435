/*
 * Serves as the success listener of a follow request on the person home page. It hides the
 * overlay, and a non-success ReturnFlag shows a retry toast. On success it raises the fan count by
 * one and redraws the bottom bar.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;

/**
 * 个人主页关注的应答（关注请求的成功监听）：粉丝数加一，底部按新关系显示
 */
class PickerInfoErrorListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;

    PickerInfoErrorListener(PersonHomeActivity2 activity) {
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
        activity.setFansSum("1", true);
        // Without an AttentionRelation field the bar falls back to ATTENTION; the black relation
        // is kept from basicInfoToPack.
        activity.refreshBottomLayout(f.getOrDefault("AttentionRelation", AttentionRelation.ATTENTION), activity.basicInfoToPack.blackRelation);
    }
}

/*
 * Handles the reply to a stranger-message charge query. It hides the progress overlay first in
 * every case, then checks the reply's ReturnFlag. Only on success does it parse the reply into the
 * activity's scosToPack and show that charge type and price.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.entity.StrangerChargeInfo;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 陌生人消息收费设置的查询应答：记下并显示
 */
class QueryChargeSuccessListener implements Response.Listener<Object> {

    private final PersonHomeStrangerSetActivity activity;

    QueryChargeSuccessListener(PersonHomeStrangerSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A missing ReturnFlag defaults to an empty string, so it counts as a failure. Any flag
        // that starts with #SUCCESS# passes, even if more text follows.
        boolean ok = f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#");
        if (!ok) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        activity.scosToPack = StrangerChargeInfo.parse(String.valueOf(response));
        activity.setChargeOption(activity.scosToPack.chargeType, activity.scosToPack.price);
    }
}

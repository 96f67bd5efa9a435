/*
 * Reads the reply's fields and hides the spinner whatever the outcome. On success it parses the
 * whole reply into a StrangerChargeInfo stored on the activity and shows its charge type and
 * price.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.StrangerChargeInfo;

/**
 * 陌生人消息收费设置的查询应答：记下并显示
 */
class ChargeQuerySuccessListener implements Response.Listener<Object> {

    private final StrangerChatSetActivity2 activity;

    ChargeQuerySuccessListener(StrangerChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        activity.chatSet_loading_progress.setVisibility(View.GONE);
        // A missing or non-success flag leaves scosToPack unchanged and only shows the retry
        // alert.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // The raw reply is parsed a second time into the typed object; the field map above only
        // served the flag check.
        activity.scosToPack = StrangerChargeInfo.parse(String.valueOf(response));
        activity.setChargeOption(activity.scosToPack.chargeType, activity.scosToPack.price);
    }
}

/*
 * Reply to a stranger charge save. It shows retry-later only when ReturnFlag lacks the success
 * prefix; a successful save shows nothing.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 陌生人消息收费设置的保存应答：失败时提示
 */
class ChargeSaveSuccessListener implements Response.Listener<Object> {

    private final StrangerChatSetActivity2 activity;

    ChargeSaveSuccessListener(StrangerChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A missing ReturnFlag defaults to empty, so it counts as a failure.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
        }

    }
}

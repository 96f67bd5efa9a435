/*
 * Listener for saving the friend charge settings. It turns the reply into a string, reads its XML
 * fields, and shows the save-failed toast unless ReturnFlag carries the success prefix.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 好友收费设置的保存应答：失败时提示
 */
class ChargeOptionSaveCallback implements Response.Listener<Object> {

    private final FriendChatSetActivity2 activity;

    ChargeOptionSaveCallback(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A missing ReturnFlag counts as failure; a successful save stays silent.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, R.string.personset_saved_fail);
        }
    }
}

/*
 * Runs for every reply to a friend charge save. It shows the save-failed toast when ReturnFlag is
 * missing or does not start with #SUCCESS#. A successful save shows nothing and changes no state.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 好友收费设置的保存应答：失败时提示
 */
class SaveChargeResponseListener implements Response.Listener<Object> {

    private final PersonHomeFriendSetActivity activity;

    SaveChargeResponseListener(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        boolean ok = f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#");
        if (!ok) {
            ToastUtils.show(activity, R.string.personset_saved_fail);
        }
    }
}

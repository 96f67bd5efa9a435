/*
 * When the recall report succeeds, sets the static recall user id and name to empty strings so no
 * recall user is held. A failed report leaves both values as they were.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.welcome.RecallUserInfo;
import com.ixdarix.knowchat.entity.recall.RecallUserPack;

/**
 * 召回上报成功后清除召回人，不再重复上报
 */
class RecallUserSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;

    RecallUserSuccessListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        if (RecallUserPack.isSuccess(response)) {
            RecallUserInfo.userId = "";
            RecallUserInfo.userName = "";
        }
    }
}

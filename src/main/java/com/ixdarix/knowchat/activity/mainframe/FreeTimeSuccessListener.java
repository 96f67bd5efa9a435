/*
 * Handles the reply to a free-time claim. On success it stores "memberID-millis" under the
 * free-time preference key, and then it always asks the fragment to check for a recall user.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.FreeTimePack;

/**
 * 免费时长领取：按 "会员号-毫秒" 记下领取时间，再检查召回
 */
class FreeTimeSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;
    private final String memberID;

    FreeTimeSuccessListener(ProvideFragment host, String memberID) {
        this.host = host;
        this.memberID = memberID;
    }

    @Override
    public void onResponse(String response) {
        if (FreeTimePack.isSuccess(response)) {
            // Example: member "A12" claiming at time 5000 ms stores "A12-5000".
            PreferenceUtils.put(AppConstants.KEY_FREE_TIME, memberID + "-" + System.currentTimeMillis());
        }
        // This runs whether or not the claim succeeded, so the recall check never waits on the
        // claim result.
        host.onCheckRecallUser();
    }
}

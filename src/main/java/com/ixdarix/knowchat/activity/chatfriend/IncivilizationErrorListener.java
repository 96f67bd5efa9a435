/*
 * Handles a failed incivility-state query on the personal home screen by hiding only the progress
 * indicator for this request's index; the unfriendly mark is left as it was.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 会员不文明状态查询失败：不显示标识
 */
class IncivilizationErrorListener implements Response.ErrorListener {

    private final PersonHomeActivity2 activity;
    private final int index;

    IncivilizationErrorListener(PersonHomeActivity2 activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgressLayout(index);
    }
}

/*
 * Reacts to a failed save of the stranger-message charge setting by showing the save-failed toast.
 * Nothing in the activity is changed here, so the screen keeps its current selection.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 陌生人消息收费设置保存失败
 */
class SaveChargeErrorListener2 implements Response.ErrorListener {

    private final PersonHomeStrangerSetActivity activity;

    SaveChargeErrorListener2(PersonHomeStrangerSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.personset_saved_fail);
    }
}

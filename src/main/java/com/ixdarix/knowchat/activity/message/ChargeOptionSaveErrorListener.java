/*
 * Error callback for saving the friend charge settings. Any network or server error shows the same
 * save-failed toast that the success listener shows when the reply's flag is not a success.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 好友收费设置保存失败
 */
class ChargeOptionSaveErrorListener implements Response.ErrorListener {

    private final FriendChatSetActivity2 activity;

    ChargeOptionSaveErrorListener(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.personset_saved_fail);
    }
}

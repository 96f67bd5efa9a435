/*
 * Success callback for the credit-score update request; it keeps the activity reference and
 * ignores the response.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;

/**
 * 通话信用分修改的应答：界面无需处理
 */
class ModifySuccess implements Response.Listener<Object> {

    final VideoDialActivity activity;

    ModifySuccess(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}

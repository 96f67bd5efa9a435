/*
 * Success callback for the provide-chat call reset request; it keeps the activity reference and
 * ignores the response.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;

/**
 * 提供聊天呼叫复位的应答：界面无需处理
 */
class ProvideResetSuccess implements Response.Listener<Object> {

    final VideoDialActivity activity;

    ProvideResetSuccess(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}

/*
 * Success callback for the set-idle request; it keeps the activity reference but ignores the
 * response entirely.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;

/**
 * 置空闲状态的应答：界面无需处理
 */
class IdleSuccessListener2 implements Response.Listener<Object> {

    final VideoDialActivity activity;

    IdleSuccessListener2(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}

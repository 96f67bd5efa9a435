/*
 * Success callback for the friend call reset request; it keeps the activity reference but ignores
 * the response entirely.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;

/**
 * 好友呼叫复位的应答：服务器已清掉这次呼叫，界面无需处理
 */
class FriendResetSuccess implements Response.Listener<Object> {

    final VideoDialActivity activity;

    FriendResetSuccess(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
    }
}

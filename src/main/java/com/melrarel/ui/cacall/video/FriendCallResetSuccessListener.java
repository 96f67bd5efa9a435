/*
 * Receives the friend-call reset reply and ignores it.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;

/**
 * 好友呼叫复位的应答：界面无需处理
 */
class FriendCallResetSuccessListener implements Response.Listener<Object> {

    FriendCallResetSuccessListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}

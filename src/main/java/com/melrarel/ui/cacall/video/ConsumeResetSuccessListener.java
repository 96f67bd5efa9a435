/*
 * Takes the reset reply and does nothing with it.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;

/**
 * 求聊复位的应答：界面无需处理
 */
class ConsumeResetSuccessListener implements Response.Listener<Object> {

    ConsumeResetSuccessListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}

/*
 * Takes the call reset reply and ignores it.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;

/**
 * 呼叫复位的应答：界面无需处理
 */
class ProvideChatCallResetSuccessListener implements Response.Listener<Object> {

    ProvideChatCallResetSuccessListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}

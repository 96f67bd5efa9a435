/*
 * Volley success callback for the busy-line notice; it logs the response as text and does nothing
 * else, whatever the reply says.
 */
package com.ixdarix.knowchat.receiver;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 忙线（PickerTalking）已告知服务端
 */
class PickerTalkingResponseListener implements Response.Listener<Object> {

    private final CMDNoticeReceiver receiver;

    PickerTalkingResponseListener(CMDNoticeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(Object response) {
        LogUtil.log("PickerTalking : " + response);
    }
}

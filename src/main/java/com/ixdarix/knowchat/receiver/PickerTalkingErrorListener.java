/*
 * Volley error callback for the busy-line notice; it only writes the error to the log and leaves
 * the CMDNoticeReceiver it holds untouched.
 */
package com.ixdarix.knowchat.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 忙线（PickerTalking）告知失败：只记日志
 */
class PickerTalkingErrorListener implements Response.ErrorListener {

    private final CMDNoticeReceiver receiver;

    PickerTalkingErrorListener(CMDNoticeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("PickerTalking error : " + error);
    }
}

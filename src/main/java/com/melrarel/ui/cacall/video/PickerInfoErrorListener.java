/*
 * Logs the failed profile lookup; on this path pickerNickName is never set and ActivityHandler
 * gets no PICKER_INFO message.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 对方资料查询失败：昵称留空，通话照常
 */
class PickerInfoErrorListener implements Response.ErrorListener {

    PickerInfoErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "PickerInfoErrorListener: " + error);
    }
}

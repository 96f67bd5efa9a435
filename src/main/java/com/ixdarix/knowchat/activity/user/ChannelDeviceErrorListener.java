/*
 * Logs a failed channel-device report and nothing more; the constructor ignores the activity it
 * gets.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 渠道新增设备失败
 */
class ChannelDeviceErrorListener implements Response.ErrorListener {

    ChannelDeviceErrorListener(IndexActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("channel device: " + error);
    }
}

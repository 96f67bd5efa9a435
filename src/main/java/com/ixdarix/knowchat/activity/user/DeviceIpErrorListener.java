/*
 * Logs a failed lookup of the device's outside address. It writes no preference, so isFirstStart
 * keeps whatever value it had.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 取外网地址失败：仍算首次启动，下次启动再取
 */
class DeviceIpErrorListener implements Response.ErrorListener {

    DeviceIpErrorListener(IndexActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("device ip: " + error);
    }
}

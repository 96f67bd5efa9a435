/*
 * Logs the ReturnFlag of the channel-device reply and takes no other action; the activity passed
 * to the constructor is not kept.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 渠道新增设备的应答
 */
class ChannelDeviceResponseListener implements Response.Listener<Object> {

    ChannelDeviceResponseListener(IndexActivity activity) {
    }

    @Override
    public void onResponse(Object reply) {
        LogUtil.log("channel device: " + PackXml.fields(String.valueOf(reply)).get("ReturnFlag"));
    }
}

/*
 * Takes the plain-text reply of the outside-address request, stores it as a DeviceInfo and clears
 * isFirstStart in the preferences.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.DeviceInfo;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 本机外网地址的应答（纯文本）：保存设备信息，此后不再算首次启动
 */
class DeviceIpResponseListener implements Response.Listener<Object> {

    private final IndexActivity activity;

    DeviceIpResponseListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // Whitespace is trimmed first, so a reply of only spaces or a newline counts as empty and
        // changes nothing.
        String ip = String.valueOf(reply).trim();
        if (StringUtils.isEmpty(ip)) {
            return;
        }
        DeviceInfo info = new DeviceInfo();
        info.ip = ip;
        info.save(activity);
        PreferenceUtils.putBoolean(activity, "isFirstStart", false);
    }
}

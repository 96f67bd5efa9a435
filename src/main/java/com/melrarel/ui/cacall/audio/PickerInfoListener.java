/*
 * Parses the profile reply into fields, copies the nickname and icon into AudioConsumeActivity,
 * then asks its handler to show them.
 */
package com.melrarel.ui.cacall.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 接听方资料：记下昵称与头像，请主线程显示在通话界面
 */
class PickerInfoListener implements Response.Listener<Object> {

    private final AudioConsumeActivity host;

    PickerInfoListener(AudioConsumeActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> reply = PackXml.fields(String.valueOf(response));
        // Any ReturnFlag other than #SUCCESS#, including a missing one, leaves the host's values
        // as they were and sends no message.
        if (!"#SUCCESS#".equals(reply.get("ReturnFlag"))) {
            return;
        }
        host.pickerNickName = reply.getOrDefault("Nickname", "");
        host.pickerIconImage = reply.getOrDefault("IconImage3", "");
        host.mHandler.sendEmptyMessage(host.PICKER_INFO);
    }
}

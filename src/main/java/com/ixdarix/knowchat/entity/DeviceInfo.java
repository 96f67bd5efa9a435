/*
 * Stores one IP string under a single preferences key. load builds an instance only when the
 * stored value passes StringUtils.isEmpty, and save writes the current ip back, so saving an empty
 * ip makes later loads return null.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 首次启动时保存的设备信息（外网地址）
 */
public class DeviceInfo {

    /**
     * Both load and save use this key. Renaming it leaves values saved earlier unreachable.
     */
    private static final String KEY_IP = "deviceInfoIp";

    public String ip = "";

    /** 没有保存过时为 null */
    public static DeviceInfo load(Context context) {
        String ip = PreferenceUtils.getString(context, KEY_IP);
        if (StringUtils.isEmpty(ip)) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();
        info.ip = ip;
        return info;
    }

    public void save(Context context) {
        PreferenceUtils.putString(context, KEY_IP, ip);
    }
}

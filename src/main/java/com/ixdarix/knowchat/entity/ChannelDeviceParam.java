/*
 * Gathers the install channel and device address for a new-device report; create fills the fields,
 * and getUrl together with toBody form the request.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 渠道新增设备：安装渠道（清单的 UMENG_CHANNEL，没有时为空）、设备编号与首次启动取到的外网地址
 */
public class ChannelDeviceParam {

    public String channel = "";
    public String deviceId = "";
    public String deviceIp = "";

    /** 取不到本应用的信息时为 null（不上报） */
    public static ChannelDeviceParam create(Context context) {
        // The only call here that can throw is the package lookup, which fails with
        // NameNotFoundException when this package's own info cannot be read.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and get returns null for a
            // missing key; in both cases channel becomes "".
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            ChannelDeviceParam param = new ChannelDeviceParam();
            // String.valueOf keeps the channel as text when the manifest value was parsed as a
            // number.
            param.channel = channel == null ? "" : String.valueOf(channel);
            DeviceInfo device = DeviceInfo.load(context);
            // Without a saved DeviceInfo the address is sent as "".
            param.deviceIp = device == null ? "" : device.ip;
            return param;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getUrl() {
        return PackXml.portUrl("ChannelDeviceIncrease");
    }

    /**
     * Reads from the param argument, not from this instance.
     */
    public String toBody(ChannelDeviceParam param) {
        return PackXml.xml("ChannelDeviceIncreaseOnPack", "Channel", param.channel, "DeviceID", param.deviceId, "DeviceIP", param.deviceIp);
    }
}

package com.ixdarix.knowchat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.ixdarix.knowchat.constant.PreferenceKeys;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** 设备编号：ANDROID_ID；取不到时用首次生成并保存的随机编号 */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            id = PreferenceUtils.getString(context, PreferenceKeys.DEVICE_ID);
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtils.putString(context, PreferenceKeys.DEVICE_ID, id);
            }
        }
        return id;
    }
}

/*
 * Returns a lasting device identifier and guesses whether the app runs in an emulator. getDeviceId
 * prefers the system ANDROID_ID. When that is missing, it falls back to a random identifier kept
 * in the default preferences, so the fallback stays the same between calls until the preferences
 * are cleared.
 */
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
        // A null or empty ANDROID_ID falls back to the saved value. The random identifier is
        // created and stored only on a call that finds nothing saved.
        if (StringUtils.isEmpty(id)) {
            id = PreferenceUtils.getString(context, PreferenceKeys.DEVICE_ID);
            if (StringUtils.isEmpty(id)) {
                // A random UUID with its hyphens removed gives 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                PreferenceUtils.putString(context, PreferenceKeys.DEVICE_ID, id);
            }
        }
        return id;
    }

    /** 模拟器：系统的指纹、型号或厂商带模拟器标记 */
    public static boolean isEmulator(Context context) {
        // Null build fields become empty strings so the string tests below cannot throw.
        String fingerprint = android.os.Build.FINGERPRINT == null ? "" : android.os.Build.FINGERPRINT;
        String model = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || "Genymotion".equals(android.os.Build.MANUFACTURER);
    }
}

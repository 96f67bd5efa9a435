/*
 * Device capability and permission checks, plus shortcuts to system settings screens. The camera
 * and microphone checks read permission state through the application context from MyApplication,
 * not through a passed-in context.
 */
package com.ixdarix.knowchat.utils.device;

import android.os.Build;

/**
 * 设备检查
 */
public class DeviceCheck {

    /** Android 6.0 起需要运行时申请权限 */
    public static boolean needsRuntimePermission() {
        // True on API 23 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** 同 needsRuntimePermission：需要先申请权限再使用 */
    public static boolean needsPermissionRequest() {
        return needsRuntimePermission();
    }

    /** 打开本应用的系统设置页 */
    public static void openSettings(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 打开系统定位服务设置页 */
    public static void openLocationSettings(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 设备带摄像头 */
    public static boolean isCameraDevice() {
        // FEATURE_CAMERA_ANY counts front, back or external cameras.
        return com.ixdarix.knowchat.activity.MyApplication.getContext().getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
    }

    /** 相机可用：本应用已获准使用相机 */
    public static boolean isCameraAvailable() {
        // Only the permission grant is checked, not whether camera hardware exists; isCameraDevice
        // covers that.
        return granted(android.Manifest.permission.CAMERA);
    }

    /** 麦克风可用：本应用已获准录音 */
    public static boolean isMicAvailable() {
        return granted(android.Manifest.permission.RECORD_AUDIO);
    }

    private static boolean granted(String permission) {
        // Context.checkSelfPermission is available from API 23.
        return com.ixdarix.knowchat.activity.MyApplication.getContext().checkSelfPermission(permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}

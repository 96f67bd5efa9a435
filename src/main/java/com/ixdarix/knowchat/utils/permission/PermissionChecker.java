/*
 * Helpers for runtime permissions: an explanation dialog with "go to settings" and cancel buttons,
 * a jump to this app's settings page, and an API-level test. isGranted and hasLocationPermission
 * do not look at any grant; both return the same API 23+ test as needCheckPermission.
 * showRationale and showPermissionRationale forward to showRationaleDialog.
 */
package com.ixdarix.knowchat.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 权限相关的提示
 */
public class PermissionChecker {

    /** 权限被永久拒绝后的说明框：去设置或取消 */
    public static void showRationaleDialog(Activity activity, String message,
                                           CommonDialog.OnDialogButtonListener accept,
                                           CommonDialog.OnDialogButtonListener cancel) {
        // The cancel listener goes on the negative button and the accept listener on the positive
        // one. What a tap does is left to those listeners and to CommonDialog.
        CommonDialog dialog = new CommonDialog(activity).builder().setMessage(message)
                .setNegativeButton("取消", cancel)
                .setPositiveButton("去设置", accept);
        // Set to not cancelable so that one of the two buttons is the way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    /** 打开本应用的系统设置页，以便手动开启权限 */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Started from an activity, so no NEW_TASK flag is needed.
        activity.startActivity(intent);
    }

    /** 同 needCheckPermission：为 true 时须先申请权限 */
    public static boolean isGranted() {
        // Returns true on API 23 and later whether or not anything has been granted.
        return needCheckPermission();
    }

    /** 同 showRationaleDialog */
    public static void showRationale(Activity activity, String message,
                                     CommonDialog.OnDialogButtonListener accept,
                                     CommonDialog.OnDialogButtonListener cancel) {
        showRationaleDialog(activity, message, accept, cancel);
    }

    /** 6.0 起危险权限须在运行时申请 */
    public static boolean needCheckPermission() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /** 同 needCheckPermission：为 true 时须先申请定位权限（已授予时申请即直接通过） */
    public static boolean hasLocationPermission() {
        return needCheckPermission();
    }

    /** 同 showRationaleDialog */
    public static void showPermissionRationale(Activity activity, String message,
                                               CommonDialog.OnDialogButtonListener accept,
                                               CommonDialog.OnDialogButtonListener cancel) {
        showRationaleDialog(activity, message, accept, cancel);
    }
}

/*
 * Builds version-update dialogs and hands the download URL to the system through ACTION_VIEW.
 * showUpdatePrompt and createUpdateDialog both end in startDownload when the user confirms.
 * startDownload shows a toast instead of launching anything when the URL is empty.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.ForceUpdateDialog;

/**
 * 版本升级：强制升级框、升级提示与下载
 */
public class UpdateDialogUtil {

    public static ForceUpdateDialog createForceUpdateDialog(Context context, String updateContent, String downloadUrl) {
        return new ForceUpdateDialog(context, updateContent, downloadUrl);
    }

    /** 交给系统（浏览器或下载器）打开下载地址 */
    public static void startDownload(Context context, String downloadUrl) {
        if (StringUtils.isEmpty(downloadUrl)) {
            ToastUtils.show(context, R.string.kc_update_no_url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        // NEW_TASK lets a non-activity context, such as the application, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app can open the URL, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }

    /** 需要升级：提示服务器的说明，确定后去下载 */
    public static void showUpdatePrompt(final Context context, String message, final String downloadUrl) {
        new CommonDialog(context)
                .init()
                .setMessage(message)
                .setButtons((dialog, view) -> { }, (dialog, view) -> startDownload(context, downloadUrl))
                .show();
    }

    /** 有新版本（下载地址不为空）时的升级框，确定后去下载；没有新版本时为 null */
    public static android.app.Dialog createUpdateDialog(Context context, String downloadUrl, String currentVersion) {
        // An empty URL is the "no new version" signal, so callers must handle a null return.
        if (StringUtils.isEmpty(downloadUrl)) {
            return null;
        }
        // The cancel button has a null listener, which in AlertDialog only dismisses the dialog.
        return new android.app.AlertDialog.Builder(context)
                .setMessage("发现新版本（当前版本 " + currentVersion + "），是否升级？")
                .setNegativeButton("取消", null)
                .setPositiveButton("升级", (dialog, which) -> startDownload(context, downloadUrl))
                .create();
    }
}

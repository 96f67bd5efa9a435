/*
 * Static builders for common dialogs: platform AlertDialogs for notices and the VIP offer, and
 * ConfirmDialog instances for over-count and SVIP notices. The AlertDialog builders return
 * create() without calling show, so the caller must show them. Each button either just closes the
 * dialog, through a null handler, or starts SVipPayPackageDialogActivity.
 */
package com.ixdarix.knowchat.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;

/**
 * 常用提示弹窗：价格不可选、开通 VIP、成为荣誉女神
 */
public class DialogFactory {

    public static Dialog createPickerForbidDialog(Activity activity, String message) {
        // Shows one message with a close button; createBecomeFemaleHonorDialog builds the same
        // layout.
        return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("我知道了", null).create();
    }

    /** 开通 VIP 后才能使用：确定后打开 VIP 套餐页 */
    public static Dialog createBecomeVipDialog(Activity activity, String message) {
        // Both buttons close the dialog; only the positive one also opens the package page,
        // passing 1 as createSvipDialog does.
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("开通VIP", (dialog, which) -> SVipPayPackageDialogActivity.start(activity, 1))
                .setNegativeButton("取消", null).create();
    }

    public static Dialog createBecomeFemaleHonorDialog(Activity activity, String message) {
        return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("我知道了", null).create();
    }

    /** 绿色警告：标题与内容，"我知道了" 关闭 */
    public static Dialog createGreenWarningDialog(android.content.Context context, String title, String message) {
        // Takes a Context rather than an Activity, unlike the other builders here.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("我知道了", null).create();
    }

    /** 数量超限：标题与说明，"我知道了" 关闭 */
    public static com.ixdarix.knowchat.view.dialog.ConfirmDialog createOverCountDialog(Activity activity, String title, String message) {
        return new com.ixdarix.knowchat.view.dialog.ConfirmDialog(activity).setup().setTitle(title).setMessage(message)
                .setSingleButton("我知道了", null);
    }

    /** 需升级超级会员：确定后打开 SVIP 套餐页 */
    public static com.ixdarix.knowchat.view.dialog.ConfirmDialog createSvipDialog(Activity activity, String title, String message) {
        return new com.ixdarix.knowchat.view.dialog.ConfirmDialog(activity).setup().setTitle(title).setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("开通SVIP", v -> SVipPayPackageDialogActivity.start(activity, 1));
    }
}

/*
 * Shows the app's standard alert dialogs. The not-logged-in, re-login, missing-info and
 * user-invalid prompts all end in the private showLoginDialog(context, message). Its "登录" button
 * opens LoginActivity, and its "取消" button only closes the dialog. The network and request-error
 * dialogs have a single confirm button with no action.
 */
package com.ixdarix.knowchat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.activity.guard.LoginActivity;

/**
 * 常用提示框
 */
public class DialogUtil {

    /** 未登录：提示后去登录页 */
    /** 同 showNotLoggedInDialog */
    public static void showLoginDialog(Context context) {
        // The one-argument call resolves to the public overload chain, not to the private
        // two-argument method below.
        showNotLoggedInDialog(context);
    }

    /** 同 showNotLoggedInDialog */
    public static void showLoginRequired(Context context) {
        showNotLoggedInDialog(context);
    }

    public static void showNotLoggedInDialog(Context context) {
        showLoginDialog(context, "您还没有登录，请先登录");
    }

    /** 登录信息失效：提示后重新登录 */
    public static void showReLoginDialog(Context context) {
        showLoginDialog(context, "登录信息已失效，请重新登录");
    }

    /** 缺少用户信息：提示后重新登录 */
    public static void showMissingInfoDialog(Context context) {
        showLoginDialog(context, "用户信息不完整，请重新登录");
    }

    /** 用户信息失效：提示后重新登录 */
    public static void showUserInvalidDialog(Context context) {
        showLoginDialog(context, "用户信息已失效，请重新登录");
    }

    /** 没有网络 */
    public static void showNetworkErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("网络不可用，请检查网络设置")
                .setPositiveButton("确定", null)
                .show();
    }

    /** 请求出错 */
    public static void showErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("请求失败，请稍后再试")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * The same context both shows the dialog and starts LoginActivity, so it must be able to do
     * both.
     */
    private static void showLoginDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("登录", (dialog, which) ->
                        context.startActivity(new Intent(context, LoginActivity.class)))
                .setNegativeButton("取消", null)
                .show();
    }
}

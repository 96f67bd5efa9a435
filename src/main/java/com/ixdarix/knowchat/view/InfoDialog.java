/*
 * Wraps an AlertDialog, built once, with a title, content and one button labeled by the caller
 * that closes it; dismissal by an outside tap can be switched per instance.
 */
package com.ixdarix.knowchat.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 说明框：标题、内容与一个关闭按钮
 */
public class InfoDialog {

    private final AlertDialog dialog;

    public InfoDialog(Context context, String title, String content, String buttonText) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton(buttonText, null).create();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Wraps an AlertDialog, built once in the constructor, with a message and a confirm button; show
 * and dismiss reuse that instance.
 */
package com.ixdarix.knowchat.view;

import android.app.AlertDialog;
import android.content.Context;

import com.ixdarix.knowchat.R;

/**
 * 提示对话框：一段说明和“确定”
 */
public class HintDialog {

    private final AlertDialog dialog;

    public HintDialog(Context context, CharSequence message) {
        // A null listener still lets the button close the dialog, as AlertDialog does by default.
        dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.kc_confirm, null).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

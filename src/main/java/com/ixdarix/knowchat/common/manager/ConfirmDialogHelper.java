/*
 * Builds and shows a CommonDialog with a message, an optional left button and a fixed right
 * button, and returns it so the caller can dismiss it.
 */
package com.ixdarix.knowchat.common.manager;

import android.content.Context;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 提示框：一段文字，有左按钮文字时显示左按钮，右边为知道了
 */
public class ConfirmDialogHelper {

    public interface ConfirmListener {
        void onLeftClick();

        void onRightClick();
    }

    public static CommonDialog showConfirm(Context context, String message, String leftText, final ConfirmListener listener) {
        CommonDialog dialog = new CommonDialog(context).builder().setMessage(message);
        // A null or empty leftText leaves only the right button, so onLeftClick is then never
        // called.
        if (leftText != null && !leftText.isEmpty()) {
            dialog.setNegativeButton(leftText, (d, v) -> listener.onLeftClick());
        }
        dialog.setPositiveButton("知道了", (d, v) -> listener.onRightClick());
        dialog.show();
        return dialog;
    }
}

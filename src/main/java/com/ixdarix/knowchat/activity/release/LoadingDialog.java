/*
 * Wraps a spinner dialog that neither the back key nor an outside tap can close; only
 * dismissDialog does.
 */
package com.ixdarix.knowchat.activity.release;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 圆形加载框：不可取消，处理完成后关闭
 */
public class LoadingDialog {

    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        // The isShowing check makes extra dismiss calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

package com.melrarel.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.ixdarix.knowchat.R;

/**
 * 通话中余额不足：提示文字，“去充值”或“知道了”；两者都关闭对话框并告诉监听
 */
public class BalanceDialog {

    public interface Listener {
        void onRecharge();

        void onDismiss();
    }

    private final AlertDialog dialog;
    private Listener listener;
    private boolean recharge;

    public BalanceDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message == null || message.isEmpty() ? context.getString(R.string.balance_insufficient) : message)
                .setPositiveButton(R.string.balance_recharge, (d, which) -> recharge = true)
                .setNegativeButton(R.string.i_know, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                if (recharge) {
                    listener.onRecharge();
                }
                listener.onDismiss();
            }
        });
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Wraps an AlertDialog for the low-balance prompt. Both buttons dismiss it, and each dismissal
 * runs one listener that calls onRecharge first if the recharge button set the flag, then
 * onDismiss. The listener field is read at dismiss time, so setting it after show() still takes
 * effect.
 */
package com.melrarel.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.ixdarix.knowchat.R;

/**
 * 通话中余额不足：提示文字与主叫的余额，“去充值”或“知道了”；两者都关闭对话框并告诉监听
 */
public class BalanceDialog {

    public interface Listener {
        void onRecharge();

        void onDismiss();
    }

    private final AlertDialog dialog;
    private Listener listener;
    /**
     * Set by the positive button before the dialog closes, then read in the dismiss callback.
     */
    private boolean recharge;

    public BalanceDialog(Context context, String balance) {
        // A null or empty balance shows only the insufficient text; otherwise a newline and the
        // recharge-balance string with the balance filled in are appended.
        dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.balance_insufficient) + (balance == null || balance.isEmpty() ? ""
                        : "\n" + context.getString(R.string.kc_recharge_balance, balance)))
                .setPositiveButton(R.string.balance_recharge, (d, which) -> recharge = true)
                .setNegativeButton(R.string.i_know, null)
                .create();
        // With no listener set, dismissal does nothing further.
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

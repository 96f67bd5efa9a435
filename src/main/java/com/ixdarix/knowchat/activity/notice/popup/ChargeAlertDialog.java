/*
 * Builds a dialog in code that shows the server's charge tip with cancel and confirm buttons side
 * by side. Each button dismisses the dialog first and then calls back, so the dialog is already
 * closed when the caller's handler runs. The dialog cannot be cancelled by back press or an
 * outside tap.
 */
package com.ixdarix.knowchat.activity.notice.popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 私信收费提醒：显示收费说明，确定继续发送，取消放弃；点按钮先关闭再回调
 */
public class ChargeAlertDialog extends Dialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public ChargeAlertDialog(Context context, String chargeTip, Callback callback) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. For example, density 2.0 gives 32 px; the cast drops any
        // fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(context);
        // The fixed IDs let the message and the buttons be found with findViewById.
        tip.setId(R.id.tv_dialog_message);
        tip.setText(chargeTip);
        root.addView(tip);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setId(R.id.btn_dialog_negative);
        cancel.setText(R.string.kc_cancel);
        cancel.setOnClickListener(v -> {
            // Dismissed before the callback, so a handler that opens another screen or dialog does
            // not leave this one showing.
            dismiss();
            callback.onCancel();
        });
        TextView confirm = new TextView(context);
        confirm.setId(R.id.btn_dialog_positive);
        confirm.setText(R.string.kc_confirm);
        confirm.setOnClickListener(v -> {
            dismiss();
            callback.onConfirm();
        });
        // Zero width with weight 1 gives each of the two buttons half the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Back press and outside taps do not close it, so the user can close it only with one of
        // the two buttons, and each button calls back.
        setCancelable(false);
    }
}

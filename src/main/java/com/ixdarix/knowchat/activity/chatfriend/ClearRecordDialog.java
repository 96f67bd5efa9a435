/*
 * Wraps a plain Dialog with a tip and cancel and confirm buttons; by default cancel dismisses and
 * confirm dismisses and sends actionCode to the handler, while setOnButtonClickListener swaps both
 * for one caller listener. showDialog and dismissDialog pass straight through to the Dialog.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 清除记录前的确认：提示语与取消、确定；设了按钮监听时两个按钮交给它，否则确定把动作码交给 Handler
 */
public class ClearRecordDialog {

    private final Dialog dialog;
    private final TextView cancel;
    private final TextView confirm;

    public ClearRecordDialog(Context context, String memberId, Handler handler, int actionCode, String tip) {
        this(context, handler, actionCode, tip);
    }

    public ClearRecordDialog(Context context, final Handler handler, final int actionCode, String tip) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(tip);
        message.setPadding(40, 40, 40, 40);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new TextView(context);
        // The fixed ids let a shared listener set through setOnButtonClickListener tell the two
        // buttons apart by View.getId.
        cancel.setId(R.id.cancel_btn_confirm_operation_dialog);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> dismissDialog());
        confirm = new TextView(context);
        confirm.setId(R.id.confirm_btn_confirm_operation_dialog);
        confirm.setText(R.string.confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(v -> {
            dismissDialog();
            // The default confirm dismisses before sending, so the handler acts with the dialog
            // already closed.
            handler.sendEmptyMessage(actionCode);
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // Replaces the default listeners on both buttons, so after this call neither button
        // dismisses the dialog or sends actionCode by itself; the new listener has to do whichever
        // it needs.
        cancel.setOnClickListener(listener);
        confirm.setOnClickListener(listener);
    }

    /** 同 setOnButtonClickListener */
    public void setButtonClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}

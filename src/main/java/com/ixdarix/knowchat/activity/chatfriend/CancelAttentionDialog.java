/*
 * Confirmation dialog built in code with a message and cancel and confirm buttons; confirm
 * dismisses it and sends the current actionCode to the host handler, and the setters let one
 * dialog class serve several actions.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 确认取消关注（或移出黑名单）：确定后把动作码交给宿主的 Handler
 */
public class CancelAttentionDialog extends Dialog {

    /** 默认动作：取消关注 */
    public static final int ACTION_CANCEL_ATTENTION = 500;

    /**
     * Read only when confirm is clicked, so a setter called any time before the click decides the
     * code sent; left alone it is 500, which ChatFriendListHandler maps to unfollowing the current
     * row.
     */
    private int actionCode = ACTION_CANCEL_ATTENTION;

    public CancelAttentionDialog(Context context, final Handler handler) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.kc_cancel_attention_confirm);
        message.setPadding(40, 40, 40, 40);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, R.string.kc_cancel);
        // Cancel only dismisses; no message is sent.
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = button(context, R.string.kc_confirm);
        confirm.setId(R.id.tvCancelAttentionConfirm);
        // Dismissed before sending, so the dialog is gone by the time the handler runs the action.
        confirm.setOnClickListener(v -> {
            dismiss();
            handler.sendEmptyMessage(actionCode);
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Shared look for both buttons: centred text and padding given in pixels.
     */
    private static TextView button(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(20, 30, 20, 30);
        return view;
    }

    /**
     * setAction and setOperationType below both forward here.
     */
    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    /** 同 setActionCode */
    public void setAction(int actionCode) {
        setActionCode(actionCode);
    }

    /** 同 setActionCode */
    public void setOperationType(int actionCode) {
        setActionCode(actionCode);
    }
}

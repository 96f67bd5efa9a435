/*
 * Dialog built in code from a message and a row of cancel and confirm buttons; cancel only closes
 * it, while confirm closes it and sends actionCode as an empty message to the given handler.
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
 * 对方在本人的黑名单中：提示先移出黑名单，确定后把动作码交给宿主的 Handler
 */
public class BlacklistAlertDialog extends Dialog {

    public BlacklistAlertDialog(Context context, final Handler handler, final int actionCode) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.kc_blacklist_alert);
        message.setPadding(40, 40, 40, 40);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.kc_cancel);
        cancel.setGravity(Gravity.CENTER);
        // Cancel sends nothing, so the host handler never learns of it.
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(context);
        // The fixed id lets the confirm button be looked up by id.
        confirm.setId(R.id.tvBlacklistAlertConfirm);
        confirm.setText(R.string.kc_blacklist_remove);
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(v -> {
            // Dismissed first; the message is handled later on the handler's looper, after this
            // click returns.
            dismiss();
            handler.sendEmptyMessage(actionCode);
        });
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}

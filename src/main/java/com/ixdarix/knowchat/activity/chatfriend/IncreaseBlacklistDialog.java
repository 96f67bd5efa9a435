/*
 * Builds, entirely in code, a confirmation dialog for adding someone to the blacklist: a message
 * sits above a row with cancel and confirm buttons. Cancel only closes the dialog. Confirm closes
 * it and then sends actionCode as an empty message to the given Handler, so the host decides what
 * the code means and runs the request.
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
 * 加入黑名单前的确认：确定后把动作码交给宿主的 Handler
 */
public class IncreaseBlacklistDialog extends Dialog {

    public IncreaseBlacklistDialog(Context context, final Handler handler, final int actionCode) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.blacklist_increase_confirm);
        message.setPadding(40, 40, 40, 40);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = new TextView(context);
        // The id lets the confirm button be found by R.id.tvIncreaseBlacklistConfirm.
        confirm.setId(R.id.tvIncreaseBlacklistConfirm);
        confirm.setText(R.string.confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(v -> {
            dismiss();
            handler.sendEmptyMessage(actionCode);
        });
        // Zero width with weight 1 for each button splits the row evenly between them.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}

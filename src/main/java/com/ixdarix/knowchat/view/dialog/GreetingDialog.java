/*
 * Dialog built in code that shows a title with the nickname, an editable prefilled greeting and a
 * send button. Send trims the text and, if anything remains, dismisses the dialog and passes the
 * text to the listener.
 */
package com.ixdarix.knowchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 打招呼：给出一句招呼语（可改），点发送把内容交给监听器
 */
public class GreetingDialog extends Dialog {

    public interface OnSendListener {
        void onSend(String content);
    }

    public GreetingDialog(Context context, String nickname, OnSendListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setId(R.id.tv_dialog_title);
        // The nickname fills the format argument of the title string.
        title.setText(context.getString(R.string.kc_greeting_title, nickname));
        root.addView(title);
        EditText content = new EditText(context);
        content.setId(R.id.et_greeting_content);
        content.setText(R.string.kc_greeting_default);
        root.addView(content);
        TextView send = new TextView(context);
        send.setId(R.id.btn_dialog_positive);
        send.setText(R.string.kc_greeting_send);
        send.setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // Blank or whitespace-only text leaves the dialog open and calls nothing, so the
            // listener never receives an empty string.
            if (!text.isEmpty()) {
                dismiss();
                // listener must be non-null, because it is called without a check.
                listener.onSend(text);
            }
        });
        root.addView(send);
        setContentView(root);
    }
}

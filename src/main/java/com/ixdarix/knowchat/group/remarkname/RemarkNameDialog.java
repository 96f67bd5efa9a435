/*
 * Builds a small dialog in code: a text field prefilled with the old remark name and a confirm
 * text that acts as a button. Confirming closes the dialog and passes the trimmed input to the
 * listener.
 */
package com.ixdarix.knowchat.group.remarkname;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 修改备注名的输入框：显示原备注名，点确定把输入的名字交给监听器
 */
public class RemarkNameDialog extends Dialog {

    public interface OnRemarkNameListener {
        void onRemarkName(String remarkName);
    }

    public RemarkNameDialog(Context context, String oldRemarkName, OnRemarkNameListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels with the screen density; at density 3.0, for example, the
        // padding is 48 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        EditText input = new EditText(context);
        input.setId(R.id.et_remark_name);
        input.setText(oldRemarkName);
        root.addView(input);
        TextView confirm = new TextView(context);
        confirm.setId(R.id.btn_dialog_positive);
        confirm.setText(R.string.kc_confirm);
        confirm.setOnClickListener(v -> {
            // Dismiss runs before the listener. Input made only of spaces reaches the listener as
            // an empty string, because nothing filters it out.
            dismiss();
            listener.onRemarkName(input.getText().toString().trim());
        });
        root.addView(confirm);
        setContentView(root);
    }
}

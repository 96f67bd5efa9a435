/*
 * Shows a centred line with the number of people beaten; tapping the text closes the dialog.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 竞猜结果：显示击败的人数，点一下关闭
 */
public class GuessResultDialog extends Dialog {

    public GuessResultDialog(Context context, int killNum) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels; at a density of 2.0 this gives 48 px of padding.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("你击败了" + killNum + "人");
        text.setOnClickListener(v -> dismiss());
        setContentView(text);
    }
}

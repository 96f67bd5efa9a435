/*
 * Builds a plain Dialog in code: a title TextView above a row of two equal-width text buttons.
 * setup() must run first, because setTitle, setListeners, setPositiveButton and show all use the
 * views or the dialog it creates. Every button click goes through bind, so the dialog is dismissed
 * before any callback runs.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 提示对话框：一行标题，取消与确定两个按钮；点按钮先关闭对话框再回调
 */
public class TipDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView negativeButton;
    private TextView positiveButton;

    public TipDialog(Context context) {
        this.context = context;
    }

    /** 创建对话框的视图 */
    public TipDialog setup() {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; e.g. a density of 2.0 gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setId(R.id.tv_dialog_title);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new TextView(context);
        negativeButton.setId(R.id.btn_dialog_negative);
        negativeButton.setText(R.string.kc_cancel);
        positiveButton = new TextView(context);
        positiveButton.setId(R.id.btn_dialog_positive);
        positiveButton.setText(R.string.kc_confirm);
        // A width of 0 with weight 1 on both buttons splits the row in half.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        // Binds both buttons with no callbacks, so a freshly set-up dialog closes on either
        // button.
        setListeners(null, null);
        return this;
    }

    public TipDialog setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    /** 取消、确定按钮的回调，可为 null（只关闭） */
    public TipDialog setListeners(View.OnClickListener negative, View.OnClickListener positive) {
        bind(negativeButton, negative);
        bind(positiveButton, positive);
        return this;
    }

    /**
     * Replaces both the text and the click handler of the confirm button; a later setListeners
     * call would overwrite this handler.
     */
    public TipDialog setPositiveButton(int textResId, View.OnClickListener listener) {
        positiveButton.setText(textResId);
        bind(positiveButton, listener);
        return this;
    }

    /**
     * Each call replaces the button's previous click listener.
     */
    private void bind(TextView button, View.OnClickListener listener) {
        button.setOnClickListener(v -> {
            // Dismissing first means the dialog is already closing when the caller's callback
            // runs.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}

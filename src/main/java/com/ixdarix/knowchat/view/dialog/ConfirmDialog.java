/*
 * Builds a simple confirm dialog in code: a hidden title, a message, and cancel and confirm
 * buttons side by side with equal weight. builder, or its aliases build, create, setup and init,
 * must run before any setter or show, because it creates the Dialog and every view; calling it
 * again replaces them all. The setters chain by returning this. bind gives a button a handler that
 * dismisses first and then calls the caller's listener. negativeSet records whether the left
 * button was asked for, so setPositiveButton on its own hides it.
 */
package com.ixdarix.knowchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 确认对话框：标题、提示文字、取消与确定；点按钮先关闭对话框再回调。
 * 只设了右侧按钮（setPositiveButton）而没设左侧按钮时只有一个按钮
 */
public class ConfirmDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * True once the left button has been set explicitly. setPositiveButton reads it to decide
     * whether to hide that button, so call setNegativeButton before setPositiveButton.
     */
    private boolean negativeSet;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /** 创建对话框的视图 */
    public ConfirmDialog builder() {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = text(R.id.tv_dialog_title, "");
        // The title stays hidden until a setTitle call shows it.
        titleView.setVisibility(android.view.View.GONE);
        messageView = text(R.id.tv_dialog_message, "");
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = text(R.id.btn_dialog_negative, context.getString(R.string.kc_cancel));
        // The default handlers only dismiss; bind replaces them when a button is configured.
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        confirmButton = text(R.id.btn_dialog_positive, context.getString(R.string.kc_confirm));
        confirmButton.setOnClickListener(v -> dialog.dismiss());
        // Zero width with weight 1 splits the row evenly; when cancel is GONE, confirm takes the
        // full width.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        return this;
    }

    /** 同 builder() */
    public ConfirmDialog build() {
        return builder();
    }

    /** 同 setOnConfirmListener */
    public ConfirmDialog setListener(android.view.View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    private TextView text(int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        return view;
    }

    public ConfirmDialog setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    public ConfirmDialog setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(android.view.View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public ConfirmDialog setOnConfirmListener(android.view.View.OnClickListener listener) {
        // Null text keeps the button's current label.
        return bind(confirmButton, null, listener);
    }

    private ConfirmDialog bind(TextView button, CharSequence text, android.view.View.OnClickListener listener) {
        if (text != null) {
            button.setText(text);
        }
        // bind always makes the button visible, so setNegativeButton shows the left button again
        // after an earlier hide.
        button.setVisibility(android.view.View.VISIBLE);
        // This replaces any previous handler. Dismissal comes before the callback, and a null
        // listener just dismisses.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setOnDismissListener(android.content.DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /** 左侧按钮：点后关闭对话框再回调 */
    public ConfirmDialog setNegativeButton(CharSequence text, android.view.View.OnClickListener listener) {
        negativeSet = true;
        return bind(cancelButton, text, listener);
    }

    /** 右侧按钮：点后关闭对话框再回调 */
    public ConfirmDialog setPositiveButton(CharSequence text, android.view.View.OnClickListener listener) {
        // Example: setPositiveButton alone gives one full-width button, while setNegativeButton
        // followed by setPositiveButton keeps both.
        if (!negativeSet) {
            cancelButton.setVisibility(android.view.View.GONE);
        }
        return bind(confirmButton, text, listener);
    }

    public ConfirmDialog setPositiveButton(int textResId, android.view.View.OnClickListener listener) {
        return setPositiveButton(context.getString(textResId), listener);
    }

    /** 取消、确定按钮的文字，null 时为默认的“取消”“确定”；两个按钮都显示 */
    public ConfirmDialog setButtonTexts(String negative, String positive) {
        negativeSet = true;
        // Null falls back to the default texts; for example, setButtonTexts(null, "OK") shows the
        // default cancel label and OK.
        cancelButton.setText(negative != null ? negative : context.getString(R.string.kc_cancel));
        confirmButton.setText(positive != null ? positive : context.getString(R.string.kc_confirm));
        // Click handlers are left unchanged; only the labels and the cancel button's visibility
        // change.
        cancelButton.setVisibility(android.view.View.VISIBLE);
        return this;
    }

    /** 只有一个按钮 */
    public ConfirmDialog setSingleButton(String text, android.view.View.OnClickListener listener) {
        // Clearing the flag makes setPositiveButton hide the left button even after
        // setNegativeButton or setButtonTexts.
        negativeSet = false;
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public boolean isShowing() {
        // Returns false before builder has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing if builder was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** 同 builder() */
    public ConfirmDialog create() {
        return builder();
    }

    /** 同 builder() */
    public ConfirmDialog setup() {
        return builder();
    }

    /** 同 builder() */
    public ConfirmDialog init() {
        return builder();
    }

    /** 同 setOnConfirmListener */
    public ConfirmDialog setOnConfirmClickListener(android.view.View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    /** 同 setOnConfirmListener */
    public ConfirmDialog setPositiveListener(android.view.View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }
}

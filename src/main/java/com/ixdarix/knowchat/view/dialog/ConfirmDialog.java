package com.ixdarix.knowchat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 确认对话框：标题、提示文字、取消与确定；点确定先关闭对话框再回调
 */
public class ConfirmDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;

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
        messageView = text(R.id.tv_dialog_message, "");
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancelButton = text(R.id.btn_dialog_negative, context.getString(R.string.kc_cancel));
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        confirmButton = text(R.id.btn_dialog_positive, context.getString(R.string.kc_confirm));
        confirmButton.setOnClickListener(v -> dialog.dismiss());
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
        titleView.setText(resId);
        return this;
    }

    public ConfirmDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public ConfirmDialog setOnConfirmListener(android.view.View.OnClickListener listener) {
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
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
        TextView button = dialog.findViewById(R.id.btn_dialog_negative);
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        return this;
    }

    /** 右侧按钮：点后关闭对话框再回调 */
    public ConfirmDialog setPositiveButton(CharSequence text, android.view.View.OnClickListener listener) {
        confirmButton.setText(text);
        return setOnConfirmListener(listener);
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
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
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

    /** 同 setOnConfirmListener */
    public ConfirmDialog setOnConfirmClickListener(android.view.View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    /** 同 setOnConfirmListener */
    public ConfirmDialog setPositiveListener(android.view.View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }
}

package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 确认对话框：提示文字，确定与取消两个按钮；点按钮先关闭对话框再回调
 */
public class ConfirmDialog {

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /** 创建对话框的视图 */
    public ConfirmDialog setup() {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setId(R.id.tv_dialog_message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = button(R.id.btn_dialog_negative);
        positiveButton = button(R.id.btn_dialog_positive);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        return this;
    }

    private TextView button(int id) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setPadding(0, 24, 0, 0);
        button.setVisibility(View.GONE);
        return button;
    }

    /** 同 setup() */
    public ConfirmDialog builder() {
        return setup();
    }

    public ConfirmDialog setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ConfirmDialog setPositiveButton(int textResId, View.OnClickListener listener) {
        return setPositiveButton(context.getString(textResId), listener);
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        bind(positiveButton, text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        bind(negativeButton, text, listener);
        return this;
    }

    private void bind(TextView button, String text, View.OnClickListener listener) {
        if (text != null) {
            button.setText(text);
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 同 setup() */
    public ConfirmDialog init() {
        return setup();
    }

    /** 取消、确定按钮的文字，null 时为默认的“取消”“确定” */
    public ConfirmDialog setButtonTexts(String negative, String positive) {
        negativeButton.setText(negative != null ? negative : context.getString(R.string.kc_cancel));
        positiveButton.setText(positive != null ? positive : context.getString(R.string.kc_confirm));
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(v -> dialog.dismiss());
        return this;
    }

    /** 只有一个按钮 */
    public ConfirmDialog setSingleButton(String text, View.OnClickListener listener) {
        negativeButton.setVisibility(View.GONE);
        return setPositiveButton(text, listener);
    }
}

/*
 * Wraps a Dialog built from the common_dialog layout, which holds a message view and left and
 * right button views. init() or builder() must run before any other method, because they create
 * the dialog and look up the views the rest dereference. init() keeps the layout's default button
 * visibility, while builder() hides both buttons so only those configured later appear. Every
 * button goes through bind(), which dismisses first and then passes this wrapper and the clicked
 * view to the listener.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 通用提示框：一段文字，左（取消）右（确定）两个按钮；点按钮先关闭再回调
 */
public class CommonDialog {

    /** 按钮点击回调 */
    public interface OnDialogButtonListener {
        void onButtonClick(CommonDialog dialog, View view);
    }

    private final Context context;
    private Dialog dialog;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public CommonDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a fresh Dialog and drops the earlier one along with its settings.
     */
    public CommonDialog init() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.common_dialog);
        messageView = dialog.findViewById(R.id.tvCommonDialogMessage);
        leftButton = dialog.findViewById(R.id.tvCommonDialogLeft);
        rightButton = dialog.findViewById(R.id.tvCommonDialogRight);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** left 为 null 时只有右边的确定按钮；right 为 null 时确定按钮只关闭提示框 */
    public CommonDialog setButtons(OnDialogButtonListener left, OnDialogButtonListener right) {
        // Only the left button's visibility changes here; the right one keeps its current state.
        leftButton.setVisibility(left == null ? View.GONE : View.VISIBLE);
        bind(leftButton, left);
        bind(rightButton, right);
        return this;
    }

    private void bind(TextView button, final OnDialogButtonListener listener) {
        // Dismisses before the callback; a null listener makes the button only close the dialog.
        // Binding replaces any earlier listener on the button.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onButtonClick(CommonDialog.this, v);
            }
        });
    }

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 同 init，但两个按钮先都隐藏，由 setNegativeButton / setPositiveButton / setConfirmButton 各自显示 */
    public CommonDialog builder() {
        init();
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        return this;
    }

    /** 同 builder() */
    public CommonDialog create() {
        return builder();
    }

    /**
     * Overload for CharSequence such as spanned text; a String argument resolves to
     * setMessage(String).
     */
    public CommonDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /** 左右按钮文字；为 null 的保持默认文字 */
    public CommonDialog setButtonTexts(String left, String right) {
        // Null keeps the current text, but an empty string is applied as is, unlike in showButton.
        if (left != null) {
            leftButton.setText(left);
        }
        if (right != null) {
            rightButton.setText(right);
        }
        return this;
    }

    /** 左按钮；text 为 null 时用默认文字，listener 为 null 时只关闭提示框 */
    public CommonDialog setNegativeButton(String text, OnDialogButtonListener listener) {
        showButton(leftButton, text, listener);
        return this;
    }

    /** 右按钮；text 为 null 时用默认文字，listener 为 null 时只关闭提示框 */
    public CommonDialog setPositiveButton(String text, OnDialogButtonListener listener) {
        showButton(rightButton, text, listener);
        return this;
    }

    /** 只有一个确定按钮 */
    public CommonDialog setConfirmButton(String text, OnDialogButtonListener listener) {
        // Hides the left button even if init() or an earlier call showed it.
        leftButton.setVisibility(View.GONE);
        showButton(rightButton, text, listener);
        return this;
    }

    private void showButton(TextView button, String text, OnDialogButtonListener listener) {
        button.setVisibility(View.VISIBLE);
        // Null or empty text keeps the current text, either the layout default or an earlier
        // value.
        if (text != null && !text.isEmpty()) {
            button.setText(text);
        }
        bind(button, listener);
    }

    /** 同 setConfirmButton：只有一个确定按钮 */
    public CommonDialog setSingleButton(String text, OnDialogButtonListener listener) {
        return setConfirmButton(text, listener);
    }

    /** 提示框标题 */
    public CommonDialog setTitle(int resId) {
        dialog.setTitle(resId);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    /** 右按钮，文字取资源 */
    public CommonDialog setPositiveButton(int textResId, OnDialogButtonListener listener) {
        return setPositiveButton(context.getString(textResId), listener);
    }

    /** 以自定义内容代替提示文字 */
    public CommonDialog setView(View view) {
        android.view.ViewGroup parent = (android.view.ViewGroup) messageView.getParent();
        // Inserted at the message's index in the same parent, so it takes the message's place.
        // Repeated calls stack views in call order above the hidden message.
        parent.addView(view, parent.indexOfChild(messageView));
        messageView.setVisibility(View.GONE);
        return this;
    }

    /** 提示文字的颜色（颜色资源） */
    public CommonDialog setMessageColor(int colorResId) {
        // Expects a colour resource id, not a raw colour value.
        messageView.setTextColor(context.getResources().getColor(colorResId));
        return this;
    }
}

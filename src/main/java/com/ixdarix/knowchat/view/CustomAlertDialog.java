/*
 * Turns AlertDialogBuilder into an alert with a title, a message and one positive button. Each
 * show helper configures the dialog it is given through the private show, which calls builder and
 * then sets the title, title color and message. Warning and failure titles are red; info and
 * confirm titles are grey.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * 提示对话框：标题、内容和一个确定键；警告、失败类提示的标题为红色
 */
public class CustomAlertDialog extends AlertDialogBuilder {

    private static final int ALERT_RED = Color.parseColor("#ff4366");

    public CustomAlertDialog(Context context) {
        super(context);
    }

    /**
     * Overridden to narrow the return type so chained calls stay on CustomAlertDialog.
     */
    @Override
    public CustomAlertDialog builder() {
        super.builder();
        return this;
    }

    /** 建好对话框（只用确定键时） */
    public CustomAlertDialog attach(CustomAlertDialog dialog) {
        return dialog.builder();
    }

    /**
     * Acts on the dialog passed in, not on this instance.
     */
    public CustomAlertDialog showWarning(CustomAlertDialog dialog, String title, String message) {
        return dialog.show(title, message, ALERT_RED);
    }

    public CustomAlertDialog showFailure(CustomAlertDialog dialog, String title, String message) {
        return dialog.show(title, message, ALERT_RED);
    }

    public CustomAlertDialog showInfo(CustomAlertDialog dialog, String title, String message) {
        return dialog.show(title, message, Color.parseColor("#505257"));
    }

    public CustomAlertDialog showConfirm(CustomAlertDialog dialog, String title, String message) {
        return dialog.show(title, message, Color.parseColor("#505257"));
    }

    /**
     * Returns this, typed as CustomAlertDialog, so a chain keeps this class's methods.
     */
    public CustomAlertDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        super.setPositiveButton(text.toString(), listener);
        return this;
    }

    /**
     * Calls builder ahead of the setters, then returns this for chaining.
     */
    private CustomAlertDialog show(String title, String message, int titleColor) {
        builder();
        setTitle(title).setTitleColor(titleColor);
        setMessage(message);
        return this;
    }
}

/*
 * Holds a plain Dialog with a content view from the caller. builder must be called first, because
 * setView, show and dismiss use the dialog it creates, and each builder call replaces that dialog
 * with a new one.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以自定义视图为内容的对话框
 */
public class DialogBuilder {

    private final Context context;
    private Dialog dialog;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder builder() {
        dialog = new Dialog(context);
        return this;
    }

    public DialogBuilder setView(View view) {
        dialog.setContentView(view);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Dialog subclass that only passes the context to Dialog and sets no content of its own.
 */
package com.ixdarix.knowchat.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 手势操作引导（双指缩放、拖动画面）
 */
public class GestureGuideDialog extends Dialog {

    public GestureGuideDialog(Context context) {
        super(context);
    }
}

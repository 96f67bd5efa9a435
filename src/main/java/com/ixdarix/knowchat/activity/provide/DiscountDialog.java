/*
 * Plain Dialog subclass that only passes the context to the platform constructor.
 */
package com.ixdarix.knowchat.activity.provide;

import android.app.Dialog;
import android.content.Context;

/**
 * 优惠提示对话框
 */
public class DiscountDialog extends Dialog {

    public DiscountDialog(Context context) {
        super(context);
    }
}

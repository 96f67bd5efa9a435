/*
 * Dialog subclass for the gift shop; its constructor only passes the context to Dialog and sets no
 * content.
 */
package com.ixdarix.knowchat.activity.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 礼物商店的对话框
 */
public class GiftShopDialog extends Dialog {

    public GiftShopDialog(Context context) {
        super(context);
    }
}

/*
 * Asks for confirmation before a gift is sent. It shows the gift's name and price in a formatted
 * message and hands the gift to the callback only when OK is pressed. setGift can swap the gift,
 * and the text refreshes once the views exist.
 */
package com.ixdarix.knowchat.activity.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Gift;

/**
 * 赠送确认框：显示礼物名称与价格，确认后交给回调
 */
class ConfirmGiftDialog extends Dialog implements View.OnClickListener {

    /** 确认赠送 */
    interface Callback {
        void onConfirm(Gift gift);
    }

    /**
     * Not final, so the same dialog can show a different gift.
     */
    private Gift gift;
    private final Callback callback;
    private TextView message;

    ConfirmGiftDialog(Context context, Gift gift, Callback callback) {
        super(context);
        this.gift = gift;
        this.callback = callback;
    }

    void setGift(Gift gift) {
        this.gift = gift;
        // Before onCreate the message view is still null. In that case onCreate shows the new gift
        // later.
        if (message != null) {
            showGift();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gift_confirm_dialog);
        message = findViewById(R.id.tvGiftConfirmMessage);
        findViewById(R.id.tvGiftConfirmOk).setOnClickListener(this);
        findViewById(R.id.tvGiftConfirmCancel).setOnClickListener(this);
        showGift();
    }

    private void showGift() {
        message.setText(getContext().getString(R.string.gift_confirm_message, gift.name, gift.price));
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; cancel does nothing more.
        dismiss();
        if (v.getId() == R.id.tvGiftConfirmOk) {
            callback.onConfirm(gift);
        }
    }
}

/*
 * Dialog that shows how many calls a coupon grants and when it expires. The Receive button closes
 * the dialog and fires the optional callback; the close icon only closes it.
 */
package com.ixdarix.knowchat.group.coupons;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 卡券弹窗：显示可领取的通话次数与期限，点领取回调后关闭
 */
public class GenerateCouponDialog extends Dialog {

    /**
     * Callback run when the user taps Receive.
     */
    public interface OnReceiveListener {
        void onReceive();
    }

    private final String chatSum;
    private final String deadLine;
    /**
     * Optional. If it is not set before the tap, Receive just closes the dialog.
     */
    private OnReceiveListener listener;

    public GenerateCouponDialog(Context context, String chatSum, String deadLine) {
        super(context);
        this.chatSum = chatSum;
        this.deadLine = deadLine;
    }

    public void setOnReceiveListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_generate_coupon);
        ((TextView) findViewById(R.id.tv_coupon_chat_sum)).setText(getContext().getString(R.string.provide_coupon_chat_sum, chatSum));
        ((TextView) findViewById(R.id.tv_coupon_dead_line)).setText(getContext().getString(R.string.provide_coupon_dead_line, deadLine));
        findViewById(R.id.btn_coupon_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already closed when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onReceive();
                }
            }
        });
        // Closing through the icon never calls the listener.
        findViewById(R.id.iv_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

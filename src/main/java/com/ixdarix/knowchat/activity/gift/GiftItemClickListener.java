/*
 * Opens the confirm dialog for the tapped gift in the gift grid.
 */
package com.ixdarix.knowchat.activity.gift;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.entity.Gift;

/**
 * 点击礼物：发送中不处理，否则弹出赠送确认框
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftShopActivity activity;

    GiftItemClickListener(GiftShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Taps are ignored while a send runs, and for any adapter item that is not a Gift,
        // including null.
        if (!activity.sending && item instanceof Gift) {
            activity.showConfirmDialog((Gift) item);
        }
    }
}

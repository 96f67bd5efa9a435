/*
 * Wraps a single choice AlertDialog over a list of price strings; the constructor builds it, show
 * displays it, and picking a row dismisses the dialog and reports that row's text to the listener
 * set through setChangePriceListener.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * 定价对话框：单选价格（聊币/分钟），选中即关闭并通知监听
 */
class PriceSelectDialog {

    interface OnPriceChangeListener {
        void onPriceChange(String price);
    }

    private final AlertDialog dialog;
    private OnPriceChangeListener listener;

    PriceSelectDialog(Context context, List<String> prices, int selected) {
        // The array is built once and captured by the click lambda, so later changes to the
        // caller's list do not alter what is shown or reported.
        String[] items = prices.toArray(new String[0]);
        // selected is the initially checked index; -1 leaves no row checked.
        dialog = new AlertDialog.Builder(context).setSingleChoiceItems(items, selected, (d, which) -> {
            d.dismiss();
            // The listener may be set after construction or never; with none set, a pick only
            // closes the dialog.
            if (listener != null) {
                listener.onPriceChange(items[which]);
            }
        }).create();
    }

    void show() {
        dialog.show();
    }

    void setChangePriceListener(OnPriceChangeListener listener) {
        this.listener = listener;
    }
}

package com.ixdarix.knowchat.view;

import android.app.AlertDialog;
import android.content.Context;

import com.ixdarix.knowchat.R;

import java.util.List;

/**
 * 选价格：单选列表，确定时交出选中的价格
 */
public class PriceDialog {

    public interface OnSelectListener {
        void onSelect(String price);
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    private final Context context;
    private final List<String> prices;
    private int checked;
    private String positiveText = "";
    private String negativeText = "";
    private OnSelectListener selectListener;
    private OnCancelClickListener cancelListener;
    private boolean canceledOnTouchOutside = true;

    /** selectedIndex 越界时选 defaultIndex */
    public PriceDialog(Context context, List<String> prices, int selectedIndex, int defaultIndex) {
        this.context = context;
        this.prices = prices;
        this.checked = selectedIndex >= 0 && selectedIndex < prices.size() ? selectedIndex : defaultIndex;
    }

    /** 空文字用默认的“确定”“取消” */
    public PriceDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public PriceDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public PriceDialog setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    public PriceDialog setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public PriceDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(prices.toArray(new String[0]), checked, (d, which) -> checked = which)
                .setPositiveButton(positiveText.isEmpty() ? context.getString(R.string.kc_confirm) : positiveText, (d, which) -> {
                    if (selectListener != null && checked >= 0 && checked < prices.size()) {
                        selectListener.onSelect(prices.get(checked));
                    }
                })
                .setNegativeButton(negativeText.isEmpty() ? context.getString(R.string.kc_cancel) : negativeText, (d, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}

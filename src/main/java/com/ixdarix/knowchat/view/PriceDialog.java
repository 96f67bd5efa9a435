/*
 * Single-choice price picker built on AlertDialog. The setters store the title, unit, button
 * texts, listeners and outside-tap behavior, and show builds and shows a new dialog from them. The
 * checked index moves with each tap on a row and is read by the confirm button.
 */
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
    /**
     * Index into prices; it may be out of range, in which case no price is reported.
     */
    private int checked;
    private String positiveText = "";
    private String negativeText = "";
    private OnSelectListener selectListener;
    private OnCancelClickListener cancelListener;
    private boolean canceledOnTouchOutside = true;
    private String title;
    private String unit = "";

    /** selectedIndex 越界时选 defaultIndex */
    public PriceDialog(Context context, List<String> prices, int selectedIndex, int defaultIndex) {
        this.context = context;
        this.prices = prices;
        // defaultIndex is used as given; the range test in the confirm handler keeps an invalid
        // index from being looked up.
        this.checked = selectedIndex >= 0 && selectedIndex < prices.size() ? selectedIndex : defaultIndex;
    }

    /** 价格区间：只列出 prices 中在 minPrice..maxPrice 之间的价格，选中第一项 */
    public PriceDialog(Context context, List<String> prices, String minPrice, String maxPrice) {
        this.context = context;
        // Filters into a new list, leaving the caller's list unchanged. Prices within the bounds,
        // both ends included, are kept in order, and checked stays 0, the first kept price. If the
        // prices parse to 5, 10, 30 and 60 and the bounds to 10 and 50, the list keeps 10 and 30.
        this.prices = new java.util.ArrayList<>();
        int min = com.ixdarix.knowchat.utils.NumberParser.toInt(minPrice);
        int max = com.ixdarix.knowchat.utils.NumberParser.toInt(maxPrice);
        for (String price : prices) {
            int value = com.ixdarix.knowchat.utils.NumberParser.toInt(price);
            if (value >= min && value <= max) {
                this.prices.add(price);
            }
        }
    }

    public PriceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** 列表中每个价格后面显示的单位，如“聊币” */
    public PriceDialog setUnit(String unit) {
        // null becomes empty so show never appends "null".
        this.unit = unit == null ? "" : unit;
        return this;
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
        String[] items = new String[prices.size()];
        for (int i = 0; i < items.length; i++) {
            // The unit only changes the shown label; the listener receives the bare price string.
            items[i] = prices.get(i) + unit;
        }
        // checked is the initially selected row; a negative index selects no row.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checked, (d, which) -> checked = which)
                .setPositiveButton(positiveText.isEmpty() ? context.getString(R.string.kc_confirm) : positiveText, (d, which) -> {
                    // The range test covers an empty list and an invalid starting index;
                    // confirming then reports nothing, though the button still closes the dialog.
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

/*
 * Builds and shows a price picker. show() turns each price into a label (the price plus the unit,
 * with a marker added when the price is above the role's maximum), opens a NumberPicker on the
 * entry equal to the default price, and wraps the picker in an AlertDialog. The confirm button
 * reports the raw price string at the picker's index, not the decorated label, and the cancel
 * button calls the cancel listener. Title, unit and listeners must be set before show(), because
 * they are read only while the dialog is built.
 */
package com.ixdarix.knowchat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 价格选择对话框：在可选价格中滚动选择，初始停在默认价格上；高于角色最高价的价格标注需升级
 */
public class PricePickerDialog {

    public interface OnPriceSelectListener {
        void onPriceSelect(String price);
    }

    public interface OnPriceCancelListener {
        void onPriceCancel();
    }

    private final Activity activity;
    private final List<String> prices;
    /**
     * Compared with equals against each entry; if nothing matches, the picker opens on the first
     * entry.
     */
    private final String defaultPrice;
    private final String roleMaxPrice;
    private String title = "";
    private String unit = "";
    private OnPriceSelectListener selectListener;
    private OnPriceCancelListener cancelListener;
    /**
     * Holds the dialog from the latest show() call; each call builds a new one.
     */
    private AlertDialog dialog;

    public PricePickerDialog(Activity activity, List<String> prices, String defaultPrice, String roleMaxPrice) {
        this.activity = activity;
        this.prices = prices;
        this.defaultPrice = defaultPrice;
        this.roleMaxPrice = roleMaxPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setOnPriceSelectListener(OnPriceSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnPriceCancelListener(OnPriceCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Both strings are parsed as integers, e.g. price "300" against role max "200" gives true. If
     * either fails to parse, the price counts as not above the maximum, so it gets no marker.
     */
    private boolean isAboveRoleMax(String price) {
        try {
            return Integer.parseInt(price) > Integer.parseInt(roleMaxPrice);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void show() {
        NumberPicker picker = new NumberPicker(activity);
        String[] labels = new String[prices.size()];
        int selected = 0;
        for (int i = 0; i < prices.size(); i++) {
            labels[i] = prices.get(i) + unit;
            // 高于当前角色最高价的价格仍列出，选中后由调用方提示
            if (isAboveRoleMax(prices.get(i))) {
                labels[i] += "（需升级）";
            }
            if (prices.get(i).equals(defaultPrice)) {
                // If the default appears more than once, the last match wins, because the loop
                // keeps overwriting the index.
                selected = i;
            }
        }
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(selected);
        // With wrapping off, the wheel stops at the first and last price instead of cycling.
        picker.setWrapSelectorWheel(false);
        dialog = new AlertDialog.Builder(activity).setTitle(title).setView(picker)
                .setPositiveButton("确定", (d, which) -> {
                    if (selectListener != null) {
                        // Labels and prices share indices, so the picker's value maps straight
                        // back to the undecorated price string.
                        selectListener.onPriceSelect(prices.get(picker.getValue()));
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onPriceCancel();
                    }
                })
                .create();
        dialog.show();
    }
}

/*
 * Builds a list dialog of country names with dialing codes from a fixed table and reports the
 * tapped row. The listener must be set before the tap, or the choice is dropped.
 */
package com.ixdarix.knowchat.activity.user;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 选择手机号所属国家/地区（名称与区号），选中后交给 NationSelectedListener
 */
final class NationPopupWindow {

    /**
     * Each row is {name, dialing code}. Both columns are read by the same row index.
     */
    private static final String[][] NATIONS = {{"中国", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"},
            {"美国", "1"}, {"日本", "81"}, {"韩国", "82"}, {"新加坡", "65"}};

    private NationSelectedListener listener;

    void setListener(NationSelectedListener listener) {
        this.listener = listener;
    }

    void show(Activity activity) {
        String[] items = new String[NATIONS.length];
        for (int i = 0; i < NATIONS.length; i++) {
            // Labels read like 中国(+86). In the click callback, which is the row index, so it maps
            // straight back to NATIONS[which].
            items[i] = NATIONS[i][0] + "(+" + NATIONS[i][1] + ")";
        }
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (listener != null) {
                listener.onNationSelected(NATIONS[which][0], NATIONS[which][1]);
            }
        }).show();
    }
}

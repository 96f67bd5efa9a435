/*
 * Keeps the character counter under the free-text "other" reason current by writing the text
 * length into the report activity's otherInputCount view after every edit.
 */
package com.zalravan.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * "其他" 原因输入时显示字数
 */
class OtherInputWatcher implements TextWatcher {

    private final CallReportActivity activity;

    OtherInputWatcher(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit shown is a fixed 120. For example, 37 characters display as "37/120".
        activity.otherInputCount.setText(s.length() + "/120");
    }
}

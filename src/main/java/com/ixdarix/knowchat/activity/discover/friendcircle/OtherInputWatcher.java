/*
 * Text watcher for the "other" reason box. After each edit it stores the length in the activity's
 * count and shows it against 120, e.g. 15 characters display "15/120". Only afterTextChanged acts.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * “其他”原因输入框：显示已输入字数
 */
class OtherInputWatcher implements TextWatcher {

    private final ReportIncreaseActivity activity;

    OtherInputWatcher(ReportIncreaseActivity activity) {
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
        activity.count = s.length();
        activity.otherInputCountView.setText(activity.count + "/120");
    }
}

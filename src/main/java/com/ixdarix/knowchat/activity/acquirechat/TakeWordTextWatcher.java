/*
 * TextWatcher that caps a greeting field at MAX_LENGTH characters by trimming the tail after each
 * edit.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搭话打招呼语最多 30 个字，多出的删掉
 */
class TakeWordTextWatcher implements TextWatcher {

    static final int MAX_LENGTH = 30;

    private final ConsumeDetailInfo activity;

    TakeWordTextWatcher(ConsumeDetailInfo activity) {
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
        // Deleting changes the Editable and calls this watcher again; that pass finds length 30
        // and stops. Pasting up to 35 characters removes indexes 30 to 34.
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
        }
    }
}

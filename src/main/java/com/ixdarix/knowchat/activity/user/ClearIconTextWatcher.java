/*
 * Base for watchers that toggle a clear icon. Subclasses supply the icon, and after each edit it
 * shows while the text is non-empty and is GONE otherwise.
 */
package com.ixdarix.knowchat.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框有内容时显示其清除按钮（本包各 …TextWatcher 的共同做法）
 */
abstract class ClearIconTextWatcher implements TextWatcher {

    /** 该输入框的清除按钮 */
    abstract View clearIcon();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View icon = clearIcon();
        // A null icon is skipped.
        if (icon != null) {
            icon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Text watcher that shows the fragment's clear icon while the field has text and hides it when the
 * field is empty.
 */
package com.ixdarix.knowchat.group.sound.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 有输入时显示清除按钮 */
final class SearchTextWatcher implements TextWatcher {

    private final SearchSongFragment fragment;

    SearchTextWatcher(SearchSongFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only afterTextChanged does any work; this callback and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the icon takes no layout space while the field is empty.
        fragment.mIvSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

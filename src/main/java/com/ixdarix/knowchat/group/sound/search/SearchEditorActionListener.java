/*
 * Handles keyboard actions on the search field and runs the fragment's search only for the search
 * action.
 */
package com.ixdarix.knowchat.group.sound.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** 软键盘的“搜索”键 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchSongFragment fragment;

    SearchEditorActionListener(SearchSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.onSearch();
            // Returning true marks the action as consumed; any other action returns false and
            // keeps its default handling.
            return true;
        }
        return false;
    }
}

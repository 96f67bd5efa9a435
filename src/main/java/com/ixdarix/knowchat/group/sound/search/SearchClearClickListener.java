/*
 * Click handler that empties the fragment's song search field by setting its text to an empty
 * string, without starting a search.
 */
package com.ixdarix.knowchat.group.sound.search;

import android.view.View;

/** 清除输入 */
final class SearchClearClickListener implements View.OnClickListener {

    private final SearchSongFragment fragment;

    SearchClearClickListener(SearchSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mEtSearchSong.setText("");
    }
}

/*
 * Click handler for the search button that calls the fragment's onSearch, the same entry the
 * keyboard search action uses.
 */
package com.ixdarix.knowchat.group.sound.search;

import android.view.View;

/** “搜索”按钮 */
final class SearchButtonClickListener implements View.OnClickListener {

    private final SearchSongFragment fragment;

    SearchButtonClickListener(SearchSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSearch();
    }
}

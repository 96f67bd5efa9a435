/*
 * Click handler that closes the song search by calling finish on the SearchSongFragment it was
 * built with.
 */
package com.ixdarix.knowchat.group.sound.search;

import android.view.View;

/** 返回：关闭搜索页 */
final class SearchBackClickListener implements View.OnClickListener {

    private final SearchSongFragment fragment;

    SearchBackClickListener(SearchSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}

/*
 * Hosts the song search screen, turning on the status bar handling and showing a new
 * SearchSongFragment as its content.
 */
package com.ixdarix.knowchat.group.sound.search;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.base.KcStatusBarActivity;

public class SearchSongActivity extends KcStatusBarActivity {

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected Fragment createFragment() {
        return SearchSongFragment.newInstance();
    }
}

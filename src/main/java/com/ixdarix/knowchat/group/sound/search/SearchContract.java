/*
 * Declares the callbacks that the search page gives its presenter: one for a successful search,
 * carrying the sent pack and its reply, and one for showing a text message.
 */
package com.ixdarix.knowchat.group.sound.search;

import com.ixdarix.knowchat.network.onpack.SoundResourceSearchOnPack;
import com.ixdarix.knowchat.network.topack.SoundResourceSearchToPack;

/**
 * 搜索歌曲页与其 presenter 之间的约定
 */
public interface SearchContract {

    interface SearchContractView {
        void onSongSearchSuccess(SoundResourceSearchOnPack pack, SoundResourceSearchToPack toPack);

        void toast(String text);
    }
}

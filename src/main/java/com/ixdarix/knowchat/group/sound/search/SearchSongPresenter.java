/*
 * Posts a song search pack through PortReply and sends the outcome to the view: a success callback
 * for a good reply, and a toast otherwise.
 */
package com.ixdarix.knowchat.group.sound.search;

import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.network.onpack.SoundResourceSearchOnPack;
import com.ixdarix.knowchat.network.topack.SoundResourceSearchToPack;

/**
 * 搜索歌曲：发送 SoundResourceSearchOnPack，结果交给页面
 */
public class SearchSongPresenter {

    private final SearchContract.SearchContractView mView;

    public SearchSongPresenter(SearchContract.SearchContractView view) {
        mView = view;
    }

    public void searchSong(final SoundResourceSearchOnPack pack) {
        PortReply.post(pack.getUrl(), pack.getXml(), (fields, raw) -> {
            SoundResourceSearchToPack toPack = SoundResourceSearchToPack.parse(raw);
            // Only a return flag that starts with #SUCCESS# counts as success; any other flag
            // shows the server's returnText, and a transport error shows a fixed message.
            if (toPack.returnFlag.startsWith("#SUCCESS#")) {
                mView.onSongSearchSuccess(pack, toPack);
            } else {
                mView.toast(toPack.returnText);
            }
        }, error -> mView.toast("网络不给力，请稍后再试"));
    }
}

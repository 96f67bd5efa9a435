/*
 * Handles a tap on the detail page's album list. A null item at the position is ignored. If
 * host.isHandle equals "YES" exactly, the album goes to host.handleAlbumClick; otherwise a user
 * who is not SVIP gets the SVIP purchase page with source code 15, and an SVIP user gets no
 * response.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;

/**
 * 点详情中的会员：可点时发起视频；不可点时非 SVIP 会员打开 SVIP 开通页（来源：私人订制）
 */
class AlbumClickListener implements BaseQuickAdapter.OnItemClickListener {

    /** SVIP 开通页的来源代码：私人订制 */
    private static final int ACCESS_CUSTOMIZE = 15;

    private final CustomizeDetailActivity host;

    AlbumClickListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can yield null, e.g. for a position outside the data, hence the check below.
        MemberAlbum album = (MemberAlbum) adapter.getItem(position);
        if (album == null) {
            return;
        }
        if ("YES".equals(host.isHandle)) {
            host.handleAlbumClick(album);
        } else if (!UserManager.isSVip()) {
            SVipPayPackageDialogActivity.start(host, ACCESS_CUSTOMIZE);
        }
    }
}

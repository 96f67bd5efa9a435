/*
 * Turns a tap on a list card into one of two outcomes. An SVIP-only card tapped by a non-SVIP
 * member opens the SVIP purchase page. Any other card has its member, nickname, cover and call
 * type copied into the host fragment before the host's video-time check runs, so that check sees
 * the tapped card.
 */
package com.ixdarix.knowchat.activity.provide;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.MemberAlbum;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;

/**
 * 点卡片：SVIP 专属卡片（isSVip 为 "1"）对非 SVIP 会员打开 SVIP 开通页；
 * 其余按卡片可用的通话方式（视频优先）发起通话
 */
class ProvideItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /** SVIP 开通页的来源代码：SVIP页面 */
    private static final int ACCESS_SVIP = 10;

    private final ProvideBaseFragment host;

    ProvideItemClickListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MemberAlbum album = (MemberAlbum) adapter.getItem(position);
        if (album == null) {
            return;
        }
        if ("1".equals(album.isSVip) && !UserManager.isSVip()) {
            SVipPayPackageDialogActivity.start(host.mContext, ACCESS_SVIP);
            return;
        }
        host.beMemberID = album.memberID;
        host.beNickName = album.nickname;
        host.coverImage = album.coverImage1;
        // Video wins. Audio-only PA is chosen only when video isn't "Allow" and audio is; both
        // allowed, or neither, gives PV.
        host.chatType = !"Allow".equals(album.videoEnabled) && "Allow".equals(album.audioEnabled) ? "PA" : "PV";
        host.onCheckVideoButtonTime(album);
    }
}

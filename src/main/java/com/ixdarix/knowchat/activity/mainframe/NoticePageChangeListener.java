/*
 * Reacts to notice page changes. When the call page is selected, it marks calls read and hides
 * that tab's badge. On every selection it tells the red dot manager whether a message page is
 * showing.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.common.manager.RedDotManager;

/**
 * 信息区翻页：到通话页时通话记为已读并收起通话红点；消息页可见与否告知红点管理
 */
class NoticePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final NoticeFragment host;

    NoticePageChangeListener(NoticeFragment host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == NoticeFragment.POSITION_CALL) {
            RedDotManager.getInstance().markCallRead();
            host.mNavigatorAdapter.getBadgeView(NoticeFragment.POSITION_CALL).setVisibility(View.GONE);
        }
        // Example: the call page or the intimacy page gives false, and any other position gives
        // true.
        RedDotManager.getInstance().setNoticeVisible(position != NoticeFragment.POSITION_CALL
                && position != NoticeFragment.POSITION_INTIMACY);
    }
}

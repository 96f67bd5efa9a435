/*
 * Hides the soft keyboard whenever a new withdraw page is selected. Scroll progress and scroll
 * state changes are ignored.
 */
package com.ixdarix.knowchat.group.invite;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.utils.KeyboardUtils;

/**
 * 切换提现方式时收起软键盘
 */
class WithdrawPageChangeListener implements ViewPager.OnPageChangeListener {

    private final InviteWithdrawFragment fragment;

    WithdrawPageChangeListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager is the view handed to hideKeyboard because it stays attached whichever page is
        // showing.
        KeyboardUtils.hideKeyboard(fragment.mVpInviteWithdraw);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

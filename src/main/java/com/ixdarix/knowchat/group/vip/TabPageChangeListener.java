package com.ixdarix.knowchat.group.vip;

import androidx.viewpager.widget.ViewPager;

/**
 * 套餐页切换时更新标题选中状态
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final SVipPayPackageDialogActivity host;

    TabPageChangeListener(SVipPayPackageDialogActivity host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        host.updateTabState(position);
    }
}

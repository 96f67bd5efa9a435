package com.ixdarix.knowchat.group.vip;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 点击套餐：选中该套餐（SVIP、VIP 两个套餐页共用）
 */
class PackageItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private SVipPackageBaseFragment sVipHost;

    private VipPackageBaseFragment vipHost;

    PackageItemClickListener(SVipPackageBaseFragment host) {
        this.sVipHost = host;
    }

    PackageItemClickListener(VipPackageBaseFragment host) {
        this.vipHost = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (sVipHost != null) {
            sVipHost.onSVipPackageChooseSelected(position);
        } else {
            vipHost.onVipPackageChooseSelected(position);
        }
    }
}

package com.ixdarix.knowchat.group.vip;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.VipPayPackageConfigBrowseToPack;

/**
 * VIP 套餐配置查询结果：填充套餐与轮播图，默认选中第一个套餐；无套餐时显示空页面
 */
class PayConfigResponseListener implements Response.Listener<Object> {

    private final VipPackageBaseFragment host;

    PayConfigResponseListener(VipPackageBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        host.fmProgressRing.setVisibility(View.GONE);
        VipPayPackageConfigBrowseToPack pack = VipPayPackageConfigBrowseToPack.parse(String.valueOf(response));
        if (!"#SUCCESS#".equals(pack.returnFlag) || pack.packages.isEmpty()) {
            host.mLlVipDialogEmpty.setVisibility(View.VISIBLE);
            return;
        }
        host.mLlVipDialogEmpty.setVisibility(View.GONE);
        host.mWeiXinPaySwitch = pack.weiXinPaySwitch;
        host.vipPayPackageConfigList = pack.packages;
        host.mVipAdapter.setNewData(host.vipPayPackageConfigList);
        host.rollImageList.clear();
        host.rollImageList.addAll(pack.rollImages);
        host.initTopBanner();
        host.onVipPackageChooseSelected(0);
    }
}

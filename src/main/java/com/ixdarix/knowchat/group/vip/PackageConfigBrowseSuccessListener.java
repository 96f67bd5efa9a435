package com.ixdarix.knowchat.group.vip;

import android.view.View;

import com.android.volley.Response;

/**
 * SVIP 套餐配置查询结果：填充套餐与轮播图，默认选中第一个套餐；无套餐时显示空页面
 */
class PackageConfigBrowseSuccessListener implements Response.Listener<String> {

    private final SVipPackageBaseFragment host;

    PackageConfigBrowseSuccessListener(SVipPackageBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        host.fmProgressRing.setVisibility(View.GONE);
        SVipPayPackageConfigBrowseToPack pack = SVipPayPackageConfigBrowseToPack.parse(response);
        if (!"#SUCCESS#".equals(pack.returnFlag) || pack.packages.isEmpty()) {
            host.mLlVipDialogEmpty.setVisibility(View.VISIBLE);
            return;
        }
        host.mLlVipDialogEmpty.setVisibility(View.GONE);
        host.mWeiXinPaySwitch = pack.weiXinPaySwitch;
        host.svipPayPackageConfigList = pack.packages;
        host.mSvipAdapter.setNewData(host.svipPayPackageConfigList);
        host.rollImageList.clear();
        host.rollImageList.addAll(pack.rollImages);
        host.initTopBanner();
        host.onSVipPackageChooseSelected(0);
    }
}

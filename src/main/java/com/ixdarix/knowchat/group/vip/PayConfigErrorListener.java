package com.ixdarix.knowchat.group.vip;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 套餐配置查询失败：隐藏进度，显示可点击重新加载的空页面
 */
class PayConfigErrorListener implements Response.ErrorListener {

    private final VipPackageBaseFragment host;

    PayConfigErrorListener(VipPackageBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.fmProgressRing.setVisibility(View.GONE);
        host.mLlVipDialogEmpty.setVisibility(View.VISIBLE);
    }
}

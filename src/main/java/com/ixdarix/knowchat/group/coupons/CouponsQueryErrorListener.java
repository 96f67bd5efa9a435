/*
 * Handles a failed coupon query by hiding the progress ring and showing a network toast.
 */
package com.ixdarix.knowchat.group.coupons;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 卡券查询失败：收起进度并提示
 */
class CouponsQueryErrorListener implements Response.ErrorListener {

    private final CouponsFragment fragment;

    CouponsQueryErrorListener(CouponsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Once the fragment's view is gone, the views below may be stale, so the callback does
        // nothing.
        if (fragment.getView() == null) {
            return;
        }
        fragment.fmProgressRing.setVisibility(View.GONE);
        ToastUtils.show(fragment.mContext, "网络异常，请稍后再试");
    }
}

/*
 * Handles the coupon query reply. It hides the progress ring, parses the XML into a list, marks
 * the empty state, and sets a fresh adapter on the RecyclerView.
 */
package com.ixdarix.knowchat.group.coupons;

import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;

/**
 * 卡券应答：收起进度，列出卡券（没有时显示空页面）
 */
class CouponsQuerySuccessListener implements Response.Listener<String> {

    private final CouponsFragment fragment;

    CouponsQuerySuccessListener(CouponsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String xml) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.fmProgressRing.setVisibility(View.GONE);
        GetMyCouponsToPack toPack = GetMyCouponsToPack.parse(xml);
        // A failed parse or a missing list becomes an empty list, so the code below never gets a
        // null list.
        fragment.mCouponsList = toPack == null || toPack.getCouponsBeanList() == null
                ? new ArrayList<>() : toPack.getCouponsBeanList();
        fragment.setDataNull(fragment.mCouponsList);
        // A new adapter is created on every reply, replacing the previous one, not updating it.
        fragment.mAdapter = fragment.new CouponsAdapter(fragment.mCouponsList);
        fragment.mRvCoupons.setAdapter(fragment.mAdapter);
    }
}

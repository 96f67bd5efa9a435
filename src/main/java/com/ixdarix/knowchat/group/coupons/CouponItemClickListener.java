/*
 * Click handler for a coupon row. It finds the CouponsFragment in the hosting activity, records
 * the coupon's id on it, and starts the permission flow for that coupon.
 */
package com.ixdarix.knowchat.group.coupons;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 点可用的卡券：记下卡券编号，经权限检查后向卡券的对方发起视频通话
 */
class CouponItemClickListener implements View.OnClickListener {

    private final CouponsFragment.CouponsAdapter adapter;
    private final CouponsBean item;

    CouponItemClickListener(CouponsFragment.CouponsAdapter adapter, CouponsBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Without a FragmentActivity context there is no fragment manager to search, so the click
        // is ignored.
        if (!(v.getContext() instanceof FragmentActivity)) {
            return;
        }
        // Only the first CouponsFragment found is used. If there is none, nothing happens.
        for (Fragment f : ((FragmentActivity) v.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponsFragment) {
                CouponsFragment fragment = (CouponsFragment) f;
                // couponID is set before the permission flow starts, so it is in place for the
                // later steps.
                fragment.couponID = item.getUnid();
                fragment.permissionVerify(item);
                return;
            }
        }
    }
}

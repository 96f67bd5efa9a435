/*
 * Click handler that calls finish on the coupons fragment.
 */
package com.ixdarix.knowchat.group.coupons;

import android.view.View;

/**
 * 返回：关闭卡券页
 */
class BackClickListener implements View.OnClickListener {

    private final CouponsFragment fragment;

    BackClickListener(CouponsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}

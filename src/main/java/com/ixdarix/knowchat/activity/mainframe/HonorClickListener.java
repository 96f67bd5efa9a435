/*
 * Click handler that only calls the fragment's onHonorFreeUserQuery; the clicked view is not read.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

/**
 * 荣誉按钮：查询荣誉免费通话用户
 */
class HonorClickListener implements View.OnClickListener {

    private final ProvideFragment host;

    HonorClickListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onHonorFreeUserQuery();
    }
}

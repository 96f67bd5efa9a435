/*
 * Shows the progress ring, not the refresh spinner, and reloads from the first page with pageFlag
 * "initData". It is skipped once the fragment's view is gone.
 */
package com.ixdarix.knowchat.activity.provide;

import android.view.View;

/**
 * 筛选条件变化后从头重新加载
 */
class FilterReloadRunnable implements Runnable {

    private final ProvideBaseFragment host;

    FilterReloadRunnable(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getView() == null) {
            return;
        }
        host.flProgressRing.setVisibility(View.VISIBLE);
        host.pageFlag = "initData";
        host.loadDataTask();
    }
}

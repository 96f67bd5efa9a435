/*
 * Shows the refresh spinner and reloads from the first page by setting pageFlag to "initData"
 * before loadDataTask. It does nothing once the fragment's view is gone.
 */
package com.ixdarix.knowchat.activity.provide;

/**
 * 双击标签等自动刷新：显示下拉刷新圈并从头加载
 */
class AutoRefreshRunnable implements Runnable {

    private final ProvideBaseFragment host;

    AutoRefreshRunnable(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getView() == null) {
            return;
        }
        host.srlProvide.setRefreshing(true);
        host.pageFlag = "initData";
        host.loadDataTask();
    }
}

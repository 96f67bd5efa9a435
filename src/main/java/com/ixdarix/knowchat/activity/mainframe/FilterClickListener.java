/*
 * Opens the provide page's filter dialog on click and passes the confirmed filter parameters back
 * to the fragment's filterConfirm. The dialog lives in the fragment's shared mFilterDialog field,
 * so it is built once and then reused.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

import com.ixdarix.knowchat.activity.provide.ProvideFilterDialog;

/**
 * 筛选按钮：打开筛选对话框，确认后按筛选条件刷新当前页
 */
class FilterClickListener implements View.OnClickListener, ProvideFilterDialog.OnFilterConfirmListener {

    private final ProvideFragment host;

    FilterClickListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The dialog is created only on the first click, and later clicks reuse it.
        if (host.mFilterDialog == null) {
            host.mFilterDialog = new ProvideFilterDialog(host.mContext);
        }
        // The listener is set again on every click, so confirmation always reaches this object
        // even when the dialog is reused.
        host.mFilterDialog.setOnFilterConfirmListener(this);
        host.mFilterDialog.show();
    }

    @Override
    public void onFilterConfirm(com.ixdarix.knowchat.entity.FilterParams params) {
        host.filterConfirm(params);
    }
}

/*
 * Calls the dynamic list fragment's requestPermission when the button of the permission
 * explanation dialog is clicked.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 定位权限说明对话框确认：申请定位权限
 */
class LoginPermissionDialogListener implements View.OnClickListener {

    private final DynamicBaseFragment fragment;

    LoginPermissionDialogListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPermission();
    }
}

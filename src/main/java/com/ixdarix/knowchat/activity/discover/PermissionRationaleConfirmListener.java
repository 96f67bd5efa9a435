/*
 * Confirm button of the location-permission rationale dialog. It opens this app's system settings
 * page through PermissionChecker so location can be allowed there; nothing is requested again
 * here.
 */
package com.ixdarix.knowchat.activity.discover;

import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 定位权限被永久拒绝的说明框：去系统设置开启
 */
class PermissionRationaleConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final DiscoverPeopleNearbyActivity activity;

    PermissionRationaleConfirmListener(DiscoverPeopleNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, android.view.View view) {
        PermissionChecker.openAppSettings(activity);
    }
}

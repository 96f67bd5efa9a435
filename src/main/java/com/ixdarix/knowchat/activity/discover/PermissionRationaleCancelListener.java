/*
 * Cancel button of the location-permission rationale dialog. It shows the activity's relocate
 * error view; the dialog and view arguments are ignored.
 */
package com.ixdarix.knowchat.activity.discover;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 定位权限被永久拒绝的说明框：取消后显示重新定位
 */
class PermissionRationaleCancelListener implements CommonDialog.OnDialogButtonListener {

    private final DiscoverPeopleNearbyActivity activity;

    PermissionRationaleCancelListener(DiscoverPeopleNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, android.view.View view) {
        activity.showLocateError();
    }
}

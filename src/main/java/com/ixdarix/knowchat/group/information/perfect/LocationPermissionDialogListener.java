/*
 * Confirm-button handler for the location-permission explanation dialog; it asks the fragment to
 * request the permission.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.view.View;

/**
 * 定位权限说明框的确定：申请定位权限
 */
class LocationPermissionDialogListener implements View.OnClickListener {

    private final PerfectInfoFragment fragment;

    LocationPermissionDialogListener(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestLocationPermission();
    }
}

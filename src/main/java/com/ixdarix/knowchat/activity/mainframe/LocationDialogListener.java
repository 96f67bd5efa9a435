/*
 * Confirm handler for the location explanation dialog; it only asks the provide fragment to
 * request the location permission.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

/**
 * 定位权限说明对话框确认：申请定位权限
 */
class LocationDialogListener implements View.OnClickListener {

    private final ProvideFragment host;

    LocationDialogListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.requestLocationPermission();
    }
}

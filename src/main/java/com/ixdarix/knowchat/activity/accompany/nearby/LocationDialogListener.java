/*
 * Starts the nearby people location request when the explanation dialog's button is clicked, by
 * calling the fragment's requestLocation.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 定位权限说明确认：申请定位权限
 */
class LocationDialogListener implements View.OnClickListener {

    private final NearbyPeopleFragment fragment;

    LocationDialogListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.requestLocation();
    }
}

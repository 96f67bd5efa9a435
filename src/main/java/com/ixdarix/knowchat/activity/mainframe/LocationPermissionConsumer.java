/*
 * Takes the location permission result and, when it is granted, starts location with a null
 * argument; a denial does nothing.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.ixdarix.knowchat.location.LocationHelper;

import io.reactivex.functions.Consumer;

/**
 * 定位权限结果：允许时开始定位
 */
class LocationPermissionConsumer implements Consumer<Boolean> {

    private final ProvideFragment host;

    LocationPermissionConsumer(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            LocationHelper.getInstance().startLocation(null);
        }
    }
}

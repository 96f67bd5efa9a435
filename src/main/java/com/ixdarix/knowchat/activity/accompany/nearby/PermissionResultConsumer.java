/*
 * Receives the location permission result for the dynamic list. A grant calls the fragment's
 * requestLocation; a denial reports ERROR_PERMISSION through the fragment's error path.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.location.LocationHelper;

import io.reactivex.functions.Consumer;

/**
 * 定位权限结果：允许时定位，拒绝时提示去设置
 */
class PermissionResultConsumer implements Consumer<Boolean> {

    private final DynamicBaseFragment fragment;

    PermissionResultConsumer(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            fragment.requestLocation();
        } else {
            fragment.locationError(LocationHelper.ERROR_PERMISSION, fragment);
        }
    }
}

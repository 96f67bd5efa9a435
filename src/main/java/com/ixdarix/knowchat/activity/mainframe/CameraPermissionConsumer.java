/*
 * Receives the camera permission result for a coupon call and, only when it is granted, asks the
 * fragment for the record-audio permission with the same coupon pack; a denial ends the flow with
 * nothing shown.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.ixdarix.knowchat.network.topack.GenerateCouponToPack;

import io.reactivex.functions.Consumer;

/**
 * 卡券通话：相机权限结果，允许后再申请录音权限
 */
class CameraPermissionConsumer implements Consumer<Boolean> {

    private final ProvideFragment host;
    private final GenerateCouponToPack pack;

    CameraPermissionConsumer(ProvideFragment host, GenerateCouponToPack pack) {
        this.host = host;
        this.pack = pack;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.requestRecordAudioPermission(pack);
        }
    }
}

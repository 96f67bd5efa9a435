/*
 * Takes the record-audio permission result for a coupon call and, when it is granted, passes the
 * coupon pack to the fragment's chatCallVerify; a denial ends the flow there.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.ixdarix.knowchat.network.topack.GenerateCouponToPack;

import io.reactivex.functions.Consumer;

/**
 * 卡券通话：录音权限结果，允许后校验通话
 */
class RecordAudioPermissionConsumer implements Consumer<Boolean> {

    private final ProvideFragment host;
    private final GenerateCouponToPack pack;

    RecordAudioPermissionConsumer(ProvideFragment host, GenerateCouponToPack pack) {
        this.host = host;
        this.pack = pack;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.chatCallVerify(pack);
        }
    }
}

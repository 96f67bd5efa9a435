/*
 * Last permission step before a coupon call. If audio recording is granted, it asks the server to
 * authorize the call; otherwise it shows a toast and stops.
 */
package com.ixdarix.knowchat.group.coupons;

import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：允许后请求通话授权
 */
class RecordAudioPermissionListener implements Consumer<Boolean> {

    private final CouponsFragment fragment;
    private final CouponsBean item;

    RecordAudioPermissionListener(CouponsFragment fragment, CouponsBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            fragment.chatCallVerify(item);
        } else {
            ToastUtils.show(fragment.mContext, "需要录音权限才能视频通话");
        }
    }
}

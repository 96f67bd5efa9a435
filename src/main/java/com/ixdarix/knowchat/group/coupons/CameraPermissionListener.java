/*
 * Second step of the permission chain for a coupon call. If the camera permission is granted, it
 * asks for the record-audio permission for the same coupon; otherwise it shows a toast.
 */
package com.ixdarix.knowchat.group.coupons;

import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后再申请录音权限
 */
class CameraPermissionListener implements Consumer<Boolean> {

    private final CouponsFragment fragment;
    private final CouponsBean item;

    CameraPermissionListener(CouponsFragment fragment, CouponsBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            fragment.requestRecordAudioPermission(item);
        } else {
            // A denial ends the chain here, and no call is attempted.
            ToastUtils.show(fragment.mContext, "需要相机权限才能视频通话");
        }
    }
}

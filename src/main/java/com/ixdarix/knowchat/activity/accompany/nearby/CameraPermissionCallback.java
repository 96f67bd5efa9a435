/*
 * RxJava consumer for the camera permission result on the nearby-people screen. A grant moves on
 * to the record-audio request with the same call source and level; a denial shows a toast if a
 * context remains.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后申请录音权限
 */
class CameraPermissionCallback implements Consumer<Boolean> {

    private final NearbyPeopleFragment fragment;

    private final String callSource;
    private final String callLevel;

    CameraPermissionCallback(NearbyPeopleFragment fragment, String callSource, String callLevel) {
        this.fragment = fragment;
        this.callSource = callSource;
        this.callLevel = callLevel;
    }


    @Override
    public void accept(Boolean granted) {
        if (granted) {
            fragment.requestRecordAudioPermission(callSource, callLevel);
        } else if (fragment.mContext != null) {
            ToastUtils.show(fragment.mContext, R.string.kc_fail_request_permission);
        }
    }
}

/*
 * Receives the camera permission result for a guard-list call. When it is granted, the
 * record-audio permission is requested next with the same channel and call type; when it is
 * denied, a toast is shown and the chain stops.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后再申请录音权限
 */
class CameraPermissionConsumer implements Consumer<Boolean> {

    private final GuardListBaseFragment host;
    private final String channelType;
    private final String callType;

    CameraPermissionConsumer(GuardListBaseFragment host, String channelType, String callType) {
        this.host = host;
        this.channelType = channelType;
        this.callType = callType;
    }

    @Override
    public void accept(Boolean granted) {
        // Audio is requested only after the camera is granted, and a denial here ends the chain
        // without asking for audio.
        if (granted) {
            host.requestRecordAudioPermission(channelType, callType);
        } else {
            ToastUtils.show(host.mContext, R.string.kc_permission_denied);
        }
    }
}

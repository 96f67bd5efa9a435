/*
 * RxJava consumer for the camera permission result, built for either AcquireFragment or
 * ConsumeFragment. It chains on success: the camera grant leads to the audio request, whose own
 * consumer finishes the flow.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：通过后接着申请录音权限。抢聊页未通过时提示；找女神页未通过时弹出权限说明
 */
class CameraPermissionConsumer implements Consumer<Boolean> {

    private AcquireFragment acquireHost;

    private ConsumeFragment consumeHost;

    CameraPermissionConsumer(AcquireFragment host) {
        this.acquireHost = host;
    }

    CameraPermissionConsumer(ConsumeFragment host) {
        this.consumeHost = host;
    }

    @Override
    public void accept(Boolean granted) {
        // The acquire host is checked first and the consume host is the fallback, so exactly one
        // constructor must have set a non-null host. A null Boolean would also fail when it is
        // unboxed.
        if (acquireHost != null) {
            if (granted) {
                acquireHost.requestRecordAudioPermission();
            } else {
                ToastUtils.show(acquireHost.mContext, "没有相机权限，无法视频抢单");
            }
        } else if (granted) {
            consumeHost.requestAudioPermission();
        } else {
            consumeHost.openVideoOpenPermissionDialog();
        }
    }
}

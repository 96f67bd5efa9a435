/*
 * RxJava consumer for the record-audio permission result. On grant, it opens the audio dialer for
 * call type PA and the video dialer for any other type, both with the fragment's stored call info.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.zalravan.provide.audio.NimAudioDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：允许后发起语音（PA）或视频通话
 */
class AudioPermissionConsumer implements Consumer<Boolean> {

    private final DynamicBaseFragment fragment;
    private final String callType;

    AudioPermissionConsumer(DynamicBaseFragment fragment, String beMemberId, String callType) {
        this.fragment = fragment;
        this.callType = callType;
    }

    @Override
    public void accept(Boolean granted) {
        if (fragment.mContext == null) {
            return;
        }
        if (!granted) {
            ToastUtils.show(fragment.mContext, R.string.kc_fail_request_permission);
        } else if ("PA".equals(callType)) {
            // callInfo is read when the result arrives, so the fragment must set it before asking.
            NimAudioDialerActivity.launchActivity(fragment.mContext, fragment.callInfo, "动态");
        } else {
            NimVideoDialerActivity.launchActivity(fragment.mContext, fragment.callInfo, "动态");
        }
    }
}

/*
 * Callback for answering a call. On failure it shows a call-failed toast and cancels the current
 * matching; on an exception it cancels matching without a toast. Success needs no action.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * 接听陪聊者的来电：失败时取消本次匹配
 */
class AcceptCallCallback implements AVChatCallback<Void> {

    private final CACallGameActivity activity;

    AcceptCallCallback(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void v) {
    }

    @Override
    public void onFailed(int code) {
        ToastUtils.showResource(activity, R.string.kc_avchat_call_failed);
        // The toast is shown before cancelMatching, while the activity is still the current one.
        activity.cancelMatching();
    }

    @Override
    public void onException(Throwable throwable) {
        // Matching is cancelled with no toast.
        activity.cancelMatching();
    }
}

/*
 * RxJava consumer for the record-audio permission result, built for either AcquireFragment or
 * ConsumeFragment. The constructor that was called decides which host it serves, and only that
 * field is set.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：通过后抢聊页发起抢单、找女神页发起呼叫；未通过时抢聊页提示，找女神页弹出权限说明
 */
class AudioPermissionConsumer implements Consumer<Boolean> {

    private AcquireFragment acquireHost;

    private ConsumeFragment consumeHost;

    AudioPermissionConsumer(AcquireFragment host) {
        this.acquireHost = host;
    }

    AudioPermissionConsumer(ConsumeFragment host) {
        this.consumeHost = host;
    }

    @Override
    public void accept(Boolean granted) {
        // The acquire host is checked first and the consume host is the fallback, so one
        // constructor must have supplied a non-null host. If neither did, the call would fail with
        // a null reference.
        if (acquireHost != null) {
            if (granted) {
                acquireHost.acquireChatCall();
            } else {
                ToastUtils.show(acquireHost.mContext, "没有麦克风权限，无法抢单");
            }
        } else if (granted) {
            consumeHost.consumeChatCall();
        } else {
            consumeHost.openVideoOpenPermissionDialog();
        }
    }
}

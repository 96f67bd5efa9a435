/*
 * Ends the guard-list call permission chain. Once record audio is granted, it opens one of four
 * dialer pages for host.callInfo, chosen by channel type and call type. A denial shows a toast and
 * opens nothing.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.zalravan.offercall.audio.NimOfferAudioDialerActivity;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.audio.NimAudioDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：允许后打开拨号页。通道 "NIM" 用优惠通话拨号页，其他用普通拨号页；"PA" 为语音，其他为视频。
 */
class RecordAudioPermissionConsumer implements Consumer<Boolean> {

    private final GuardListBaseFragment host;
    private final String channelType;
    private final String callType;

    RecordAudioPermissionConsumer(GuardListBaseFragment host, String channelType, String callType) {
        this.host = host;
        this.channelType = channelType;
        this.callType = callType;
    }

    @Override
    public void accept(Boolean granted) {
        if (!granted) {
            ToastUtils.show(host.mContext, R.string.kc_permission_denied);
            return;
        }
        // Only an exact "PA" means audio. Any other call type, null included, opens a video
        // dialer.
        boolean audio = "PA".equals(callType);
        // Only an exact "NIM" picks the offer dialers. Every other channel gets the plain dialers,
        // which also receive the guard-list source label.
        if ("NIM".equals(channelType)) {
            if (audio) {
                // callInfo is read from the host only when permission is granted, so it must be
                // set before the chain starts.
                NimOfferAudioDialerActivity.launchActivity(host.mContext, host.callInfo);
            } else {
                NimOfferVideoDialerActivity.launchActivity(host.mContext, host.callInfo);
            }
        } else {
            if (audio) {
                NimAudioDialerActivity.launchActivity(host.mContext, host.callInfo, "守护列表");
            } else {
                NimVideoDialerActivity.launchActivity(host.mContext, host.callInfo, "守护列表");
            }
        }
    }
}

/*
 * Success callback for provide-chat call stages; it inherits all friend call handling, including
 * the DialWaiting SIP call.
 */
package com.melrarel.ui.friend.video;

import com.ixdarix.knowchat.entity.CallPack2;

/**
 * 提供聊天视频呼叫各阶段的应答：与好友呼叫相同
 */
class ProvideChatCallSuccess extends FriendCallSuccess {

    ProvideChatCallSuccess(VideoDialActivity activity, CallPack2 callPack) {
        super(activity, callPack);
    }
}

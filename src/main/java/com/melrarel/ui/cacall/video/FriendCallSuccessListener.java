/*
 * Passes its CallPack2 up unchanged; it inherits the reply handling from
 * ProvideChatCallSuccessListener.
 */
package com.melrarel.ui.cacall.video;

import com.ixdarix.knowchat.entity.CallPack2;

/**
 * 好友呼叫阶段的应答：与提供聊天相同
 */
class FriendCallSuccessListener extends ProvideChatCallSuccessListener {

    FriendCallSuccessListener(VideoConsumeActivity activity, CallPack2 pack) {
        super(activity, pack);
    }
}

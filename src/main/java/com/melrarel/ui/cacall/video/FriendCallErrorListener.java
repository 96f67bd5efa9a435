/*
 * A distinct type only: all its behavior comes from ProvideChatCallErrorListener.
 */
package com.melrarel.ui.cacall.video;

/**
 * 好友呼叫阶段请求失败：与提供聊天相同
 */
class FriendCallErrorListener extends ProvideChatCallErrorListener {

    FriendCallErrorListener(VideoConsumeActivity activity) {
        super(activity);
    }
}

/*
 * Error callback for provide-chat call requests, reusing the friend call error handling unchanged.
 */
package com.melrarel.ui.friend.video;

/**
 * 提供聊天视频呼叫请求失败：与好友呼叫相同
 */
class ProvideChatCallError extends FriendCallError {

    ProvideChatCallError(VideoDialActivity activity) {
        super(activity);
    }
}

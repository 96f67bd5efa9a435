/*
 * Toll success callback for provide-chat calls, reusing the friend toll handling and cost
 * counting.
 */
package com.melrarel.ui.friend.video;

/**
 * 提供聊天计费应答：与好友通话相同
 */
class ProvideTollSuccess extends FriendTollSuccess {

    ProvideTollSuccess(VideoDialActivity activity) {
        super(activity);
    }
}

/*
 * Reuses TollSuccessListener unchanged, so friend calls are counted and charged the same way.
 */
package com.melrarel.ui.friend.audio;

/**
 * 好友通话扣费应答：与陪聊通话相同
 */
class FriendTollSuccessListener extends TollSuccessListener {

	FriendTollSuccessListener(AudioDialActivity activity) {
		super(activity);
	}
}

/*
 * Volley success callback for the friend's charge settings. It parses the reply, stores the price
 * for the chosen call kind on the activity, then places the call, so call() reads a callPrice that
 * is already set.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.FriendChargeOption;

/**
 * 对方的收费设置：取视频或语音的价格（免费为 0）后拨出
 */
class BuildCallSuccessListener implements Response.Listener<String> {

	private final FriendChatActivity activity;
	private final boolean isVideoDial;

	BuildCallSuccessListener(FriendChatActivity activity, boolean isVideoDial) {
		this.activity = activity;
		this.isVideoDial = isVideoDial;
	}

	@Override
	public void onResponse(String response) {
		FriendChargeOption option = FriendChargeOption.parse(response);
		// A null parse or a flag without the success prefix returns before callPrice changes, so
		// any earlier value stays.
		if (option == null || !option.returnFlag.startsWith("#SUCCESS#")) {
			activity.errorAlertDialog();
			return;
		}
		String flag = isVideoDial ? option.videoChargeFlag : option.audioChargeFlag;
		// Example: on a video dial with videoChargeFlag "Free", the price is "0"; any other flag
		// copies videoPrice unchanged.
		activity.callPrice = "Free".equals(flag) ? "0" : isVideoDial ? option.videoPrice : option.audioPrice;
		activity.call(isVideoDial);
	}
}

/*
 * Main-thread Handler that turns dialog results into actions by message code. The delete code sets
 * the chat's status to "Removed". The blacklist code starts the remove-from-blacklist request that
 * leads into adding the attention. Any other code is ignored.
 */
package com.ixdarix.knowchat.activity.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 详情页的对话框结果：确认删除则删除这条知聊；同意移出黑名单则移出后收藏 */
class DetailHandler extends Handler {

	private final ProvideChatDetailActivity activity;

	DetailHandler(ProvideChatDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ProvideChatDetailActivity.DELETE_PROVIDE_CHAT) {
			activity.modifyChatStatus("Removed");
		} else if (msg.what == ProvideChatDetailActivity.BLACKLIST_DEC_AND_ATTENTION_INC) {
			activity.decreaseBlacklist();
		}
	}
}

/*
 * Applies the relation query reply to the chat screen. It sets friend or stranger status, stores
 * the black relation and switches the UI to match. Then it either redraws the messages or, for a
 * query from the settings button, re-enables that button and opens the settings page.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 关系查询的应答：关注了对方即为亲友（显示视频、语音按钮），否则为陌生人；从设置按钮来的查询随后打开设置页
 */
class RelationQuerySuccessListener implements Response.Listener<String> {

	private final FriendChatActivity activity;
	private final boolean refreshMsg;

	RelationQuerySuccessListener(FriendChatActivity activity, boolean refreshMsg) {
		this.activity = activity;
		this.refreshMsg = refreshMsg;
	}

	@Override
	public void onResponse(String response) {
		Map<String, String> fields = PackXml.fields(response);
		// A missing or failed ReturnFlag shows the error dialog and leaves the current relation
		// unchanged.
		if (!fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
			activity.errorAlertDialog();
			return;
		}
		// Only the exact value "Yes" counts as a friend; a missing field or any other value means
		// a stranger.
		boolean friend = "Yes".equals(fields.get("AttentionRelation"));
		activity.attentionRelation = friend ? AttentionRelation.FRIEND : AttentionRelation.NONE;
		// A missing BlackRelation is stored as "".
		activity.blackRelation = fields.getOrDefault("BlackRelation", "");
		if (friend) {
			activity.addFriendUI();
		} else {
			activity.deletFriendUI();
		}
		// With refreshMsg set, only the message list is redrawn. Otherwise the settings page opens
		// only when the last click was CHAT_SET.
		if (refreshMsg) {
			activity.messageAdapter.notifyDataSetChanged();
		} else if (activity.clickEvent == FriendChatActivity.CHAT_SET) {
			activity.chat_friendset_btn.setClickable(true);
			activity.gotoSetPage();
		}
	}
}

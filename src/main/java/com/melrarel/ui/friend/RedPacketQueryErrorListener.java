/*
 * Query failures behave exactly like claim failures because they inherit the claim error handling.
 */
package com.melrarel.ui.friend;

/**
 * 查询红包请求失败：弹出领取失败提示
 */
class RedPacketQueryErrorListener extends RedPacketMoneyErrorListener {

	RedPacketQueryErrorListener(OpenRedPacketActivity activity) {
		super(activity);
	}
}

/*
 * Inherits the claim reply handling unchanged, so a query reply is parsed and routed the same way.
 */
package com.melrarel.ui.friend;

/**
 * 查询红包应答：与领取应答相同（红包随查询入账）
 */
class RedPacketQueryListener extends RedPacketMoneyListener {

	RedPacketQueryListener(OpenRedPacketActivity activity) {
		super(activity);
	}
}

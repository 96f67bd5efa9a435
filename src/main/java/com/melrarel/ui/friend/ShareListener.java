/*
 * Share SDK callback for the red packet share screen. A completed share sets haveShared and shows
 * a success toast; errors and cancels only show a toast and leave the flag unchanged.
 */
package com.melrarel.ui.friend;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 红包分享结果：记下已分享并提示
 */
class ShareListener implements UMShareListener {

	private final RedPacketShareActivity activity;

	ShareListener(RedPacketShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		activity.haveShared = true;
		ToastUtils.show(activity, R.string.redpacket_share_ok);
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		ToastUtils.show(activity, R.string.redpacket_share_fail);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		ToastUtils.show(activity, R.string.redpacket_share_cancel);
	}
}

/*
 * Handles the pre-call price reply. The progress dialog is closed first on every path. A failure
 * toasts the server's message; success stores the price on the activity and then opens the dial
 * page for the requested call type.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 拨打前的价格：记下后打开拨号页；不能拨时提示原因 */
class CallPriceResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;
	private final boolean isCallVideo;

	CallPriceResponseListener(ProvideChatDetailActivity activity, boolean isCallVideo) {
		this.activity = activity;
		this.isCallVideo = isCallVideo;
	}

	@Override
	public void onResponse(String response) {
		activity.cancelProgressDialog();
		ResultInfo info = ResultInfo.parse(response);
		if (!info.isSuccess()) {
			ToastUtils.show(activity, info.message);
			return;
		}
		// Picks VideoPrice or AudioPrice by call type; when that field is absent, the price stored
		// is "0".
		activity.callPrice = PackXml.fields(response).getOrDefault(isCallVideo ? "VideoPrice" : "AudioPrice", "0");
		activity.call(isCallVideo);
	}
}

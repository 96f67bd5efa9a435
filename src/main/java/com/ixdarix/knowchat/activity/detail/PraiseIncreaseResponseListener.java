/*
 * Handles the praise reply. The button is made clickable again first, on both paths. A failure
 * toasts the server's message; success sets the state to praised, raises the count by one and
 * selects the icon.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 赞成功：赞数加一 */
class PraiseIncreaseResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	PraiseIncreaseResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.detail_say_good_ll.setClickable(true);
		ResultInfo info = ResultInfo.parse(response);
		if (!info.isSuccess()) {
			ToastUtils.show(activity, info.message);
			return;
		}
		activity.sayGoodState = 1;
		// The count is kept as a string: for example, "12" is parsed, becomes 13 and is stored
		// back as "13".
		activity.pcDetail.praiseCount = (NumberParser.parseInt(activity.pcDetail.praiseCount) + 1) + "";
		activity.detail_say_good_num_tv.setText(activity.pcDetail.praiseCount);
		activity.detail_say_good_iv.setSelected(activity.sayGoodState == 1);
	}
}

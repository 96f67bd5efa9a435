/*
 * Handles a failed credit grade check. It clears isShow and shows the generic error dialog, so the
 * user can retry opening the price dialog.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 信用等级校验失败：提示网络错误，价格框可再打开 */
class CreditGradeErrorListener implements Response.ErrorListener {

	private final ReleaseContentActivity activity;

	CreditGradeErrorListener(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.isShow = false;
		DialogUtil.showErrorDialog(activity);
	}
}

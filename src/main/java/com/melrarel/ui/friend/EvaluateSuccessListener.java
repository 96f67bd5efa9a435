/*
 * Handles the evaluation reply. It parses the raw response as a ResponseResult, then closes the
 * dialer finish screen on success or shows the server's text otherwise.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ResponseResult;
import com.ixdarix.knowchat.utils.ToastUtils;
/**
 * 评价应答：成功后关闭结束界面
 */
class EvaluateSuccessListener implements Response.Listener<Object> {

	private final ProvideDialerFinishActivity activity;

	EvaluateSuccessListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.circleDialog.dismissDialog();
		// String.valueOf turns a null response into the text "null" instead of throwing, so parse
		// always receives a string.
		ResponseResult result = ResponseResult.parse(String.valueOf(response));
		// The flag must match exactly; any other flag, including a null one, takes the error
		// branch.
		if ("#SUCCESS#".equals(result.returnFlag)) {
			ToastUtils.showToast(activity, R.string.evaluate_success);
			activity.finish();
		} else {
			ToastUtils.show(activity, result.returnText);
		}
	}
}

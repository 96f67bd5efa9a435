/*
 * Volley reply callback for the label submission. It hides the progress dialog, parses the raw
 * response as an EvaluateModifyPack and passes it to handlerEvaluateResponse.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.EvaluateModifyPack;
/**
 * 标签提交应答
 */
class SubmitSuccessListener implements Response.Listener<Object> {

	private final ProvidePickerFinishActivity activity;

	SubmitSuccessListener(ProvidePickerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.circleDialog.dismissDialog();
		activity.handlerEvaluateResponse(EvaluateModifyPack.parse(String.valueOf(response)));
	}
}

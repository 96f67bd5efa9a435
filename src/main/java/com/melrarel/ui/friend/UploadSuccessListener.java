/*
 * Handles the reply to the report sent with a recording. It looks up the picker finish screen
 * through its static accessor, hides the dialog, and either finishes the screen on success or
 * shows a message.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.EvaluateModifyPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 附录音的不文明举报应答：成功提示并关闭结束界面，否则提示
 */
class UploadSuccessListener implements Response.Listener<Object> {

	UploadSuccessListener(ProvidePickerFinishActivity.UploadRecordTask task) {
	}

	@Override
	public void onResponse(Object response) {
		ProvidePickerFinishActivity activity = ProvidePickerFinishActivity.instance();
		// A null instance means there is no screen to update, so the reply is ignored.
		if (activity == null) {
			return;
		}
		activity.circleDialog.dismissDialog();
		EvaluateModifyPack pack = EvaluateModifyPack.parse(String.valueOf(response));
		// A null pack is treated like a timeout and gets the retry toast; a parsed pack without
		// success shows its returnText.
		if (pack != null && "#SUCCESS#".equals(pack.returnFlag)) {
			ToastUtils.showToast(activity, R.string.evaluate_success);
			activity.finish();
		} else {
			ToastUtils.show(activity, pack == null ? activity.getString(R.string.timeout_retry) : pack.returnText);
		}
	}
}

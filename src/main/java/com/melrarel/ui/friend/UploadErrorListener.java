/*
 * Volley error callback for the report sent with a recording. It finds the picker finish screen
 * through its static instance accessor and shows the retry toast; if no screen is registered, the
 * failure is dropped.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 附录音的不文明举报发送失败：提示
 */
class UploadErrorListener implements Response.ErrorListener {

	UploadErrorListener(ProvidePickerFinishActivity.UploadRecordTask task) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ProvidePickerFinishActivity activity = ProvidePickerFinishActivity.instance();
		if (activity != null) {
			activity.circleDialog.dismissDialog();
			ToastUtils.show(activity, activity.getString(R.string.timeout_retry));
		}
	}
}

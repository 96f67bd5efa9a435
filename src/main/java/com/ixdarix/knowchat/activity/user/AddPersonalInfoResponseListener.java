/*
 * Ends the profile submission. Progress and the confirm button are reset on either outcome; then
 * an exact "#SUCCESS#" flag returns RESULT_OK to the caller and closes the page.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 完善资料的应答：成功则结束本页，失败显示服务器给的原因
 */
class AddPersonalInfoResponseListener implements Response.Listener<JSONObject> {

    private final AddPersonalInfoActivity activity;

    AddPersonalInfoResponseListener(AddPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.cancelProgressDialg();
        activity.confirmBtn.setEnabled(true);
        // optString gives an empty string for a missing field, so a missing flag counts as
        // failure.
        if ("#SUCCESS#".equals(response.optString("ReturnFlag"))) {
            activity.setResult(AddPersonalInfoActivity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.showToast(activity, response.optString("ReturnText"));
        }
    }
}

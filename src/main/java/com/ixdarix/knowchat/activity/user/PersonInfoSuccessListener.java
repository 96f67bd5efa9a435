/*
 * Reads the JSON reply of the profile submit in RegsPersonInfoActivity. The dialog and the button
 * are restored on both outcomes.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 完善资料的应答：成功则结束本页，失败显示服务器给的原因
 */
class PersonInfoSuccessListener implements Response.Listener<JSONObject> {

    private final RegsPersonInfoActivity activity;

    PersonInfoSuccessListener(RegsPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.cancelProgressDialg();
        activity.confirmBtn.setEnabled(true);
        // Success requires ReturnFlag to equal exactly #SUCCESS#. optString yields an empty string
        // for a missing key, which counts as failure and gives an empty toast.
        if ("#SUCCESS#".equals(response.optString("ReturnFlag"))) {
            activity.setResult(RegsPersonInfoActivity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.showToast(activity, response.optString("ReturnText"));
        }
    }
}

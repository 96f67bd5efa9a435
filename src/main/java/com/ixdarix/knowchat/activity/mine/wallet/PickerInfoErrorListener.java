/*
 * When the WeChat order request fails, dismisses the WeChat loading dialog if one exists (the
 * field can be null when none was shown), then shows the activity's error dialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 微信下单失败
 */
class PickerInfoErrorListener implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    PickerInfoErrorListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.weiXinPayLoadingDialog != null) {
            activity.weiXinPayLoadingDialog.dismiss();
        }
        activity.errorAlertDialog();
    }
}

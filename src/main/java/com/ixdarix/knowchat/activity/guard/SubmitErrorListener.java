/*
 * Error listener for the profile-submit request. It hides the progress ring and shows the timeout
 * message for a Volley TimeoutError, or the network message for any other error. This matches what
 * RegisterErrorListener does on the register screen.
 */
package com.ixdarix.knowchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.guard.ProfileSubmitPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 完善资料请求失败（网络）：收起等待框并提示
 */
class SubmitErrorListener implements Response.ErrorListener {

    private final PerfectProfileActivity activity;
    private final ProfileSubmitPack pack;

    SubmitErrorListener(PerfectProfileActivity activity, ProfileSubmitPack pack) {
        this.activity = activity;
        this.pack = pack;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressRing.setVisibility(View.GONE);
        ToastUtils.show(activity, error instanceof TimeoutError ? R.string.kc_response_http_timeout : R.string.kc_net_error);
    }
}

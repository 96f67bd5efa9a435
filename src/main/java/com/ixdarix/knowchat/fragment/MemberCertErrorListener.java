/*
 * Handles a failed certification-status request by resetting the main activity's coin dialog to
 * status 1 when one exists, and then showing the network-error dialog.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/**
 * 照片认证状态查询失败
 */
class MemberCertErrorListener implements Response.ErrorListener {

    private final FragmentMainActivity activity;

    MemberCertErrorListener(FragmentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getCoinDialog can be null, so the reset is skipped in that case.
        if (activity.getCoinDialog != null) {
            activity.getCoinDialog.setStatus(1);
        }
        DialogUtil.showErrorDialog(activity);
    }
}

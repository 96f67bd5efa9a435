/*
 * Shows the error dialog for a failed wallet query.
 */
package com.ixdarix.knowchat.activity.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/**
 * 钱包查询失败
 */
class WalletErrorListener implements Response.ErrorListener {

    private final MyWalletActivity activity;

    WalletErrorListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Skipped once the activity is finishing, so no dialog is opened on a page that is
        // closing.
        if (!activity.isFinishing()) {
            DialogUtil.showErrorDialog(activity);
        }
    }
}

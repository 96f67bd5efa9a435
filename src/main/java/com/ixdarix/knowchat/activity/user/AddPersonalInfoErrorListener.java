/*
 * Undoes the busy state of a failed profile submission, closing the progress dialog and
 * re-enabling the confirm button before the error alert.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 完善资料请求失败：弹出错误提示，可再次提交
 */
class AddPersonalInfoErrorListener implements Response.ErrorListener {

    private final AddPersonalInfoActivity activity;

    AddPersonalInfoErrorListener(AddPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.cancelProgressDialg();
        activity.confirmBtn.setEnabled(true);
        activity.errorAlertDialog();
    }
}

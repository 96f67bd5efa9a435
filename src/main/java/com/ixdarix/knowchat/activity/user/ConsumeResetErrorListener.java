/*
 * On a failed request, hides the page's progress layout and raises its error alert.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败：收起进度，弹出错误提示
 */
class ConsumeResetErrorListener implements Response.ErrorListener {

    private final RegistActivity2 activity;

    ConsumeResetErrorListener(RegistActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progress_layout.setVisibility(View.GONE);
        activity.errorAlertDialog();
    }
}

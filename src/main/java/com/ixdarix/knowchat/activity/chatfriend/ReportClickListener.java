/*
 * Error listener used on the person home page. On any Volley error it hides the progress overlay
 * and shows a retry-later alert through showToastAlert, with true as the first argument.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 个人主页关注失败（关注请求的错误监听）
 */
class ReportClickListener implements Response.ErrorListener {

    private final PersonHomeActivity2 activity;

    ReportClickListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.showToastAlert(true, R.string.retry_later);
    }
}

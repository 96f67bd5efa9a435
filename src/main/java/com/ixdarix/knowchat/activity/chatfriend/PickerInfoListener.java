/*
 * Hides the person home page's progress overlay and shows a retry toast when its request fails. No
 * relation or count is changed.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 个人主页取消关注失败（取消关注请求的错误监听）
 */
class PickerInfoListener implements Response.ErrorListener {

    private final PersonHomeActivity2 activity;

    PickerInfoListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.showToastAlert(true, R.string.retry_later);
    }
}

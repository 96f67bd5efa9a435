/*
 * When saving the stranger charge settings fails, hides the loading spinner, then shows the
 * retry-later alert. The values shown on the page are left as the user set them.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 陌生人消息收费设置保存失败
 */
class ChargeSaveErrorListener implements Response.ErrorListener {

    private final StrangerChatSetActivity2 activity;

    ChargeSaveErrorListener(StrangerChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.chatSet_loading_progress.setVisibility(View.GONE);
        activity.showToastAlert(R.string.retry_later);
    }
}

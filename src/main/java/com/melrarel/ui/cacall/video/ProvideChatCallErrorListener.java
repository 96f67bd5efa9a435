/*
 * When a call-stage request fails, shows the CallException text through displayCustomToast with 0
 * as its second argument. It does so only while isCallEnd is false, so failures after the call
 * ended stay silent.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 呼叫阶段请求失败：通话还没结束时按呼叫异常提示并关闭
 */
class ProvideChatCallErrorListener implements Response.ErrorListener {

    private final VideoConsumeActivity activity;

    ProvideChatCallErrorListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isCallEnd) {
            activity.displayCustomToast(activity.getString(R.string.CallException), 0);
        }
    }
}

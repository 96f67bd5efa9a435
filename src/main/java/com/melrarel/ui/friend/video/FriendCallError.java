/*
 * Volley error callback for a friend video call request; it only acts while the call is still
 * being dialled.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.call.CallState;

/**
 * 好友视频呼叫请求失败：还没接通时按呼叫异常结束（提示后关闭）
 */
class FriendCallError implements Response.ErrorListener {

    final VideoDialActivity activity;

    FriendCallError(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failure that arrives after the call connected or ended is ignored; otherwise the call
        // is marked ended first, so the success, Linphone and timer callbacks that check isCallEnd
        // skip it.
        if (!activity.isCallTalking && !activity.isCallEnd) {
            activity.isCallEnd = true;
            // Clears the process-wide dial id and status held in CallState.
            CallState.dialCallId = "";
            CallState.status = "";
            activity.displayCustomToast(activity.getString(R.string.CallException), 0);
            activity.delayedFinish();
        }
    }
}

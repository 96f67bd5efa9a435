/*
 * Handles the reply the same empty way, but is built by VideoConsumeActivity; it holds no state.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;

/**
 * 通话结束置空闲的应答：界面已关闭，无需处理
 */
class MemberIdleSuccessListener implements Response.Listener<Object> {

    MemberIdleSuccessListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}

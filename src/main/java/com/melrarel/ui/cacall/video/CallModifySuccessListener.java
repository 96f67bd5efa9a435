/*
 * Accepts the credit-score reply and discards it, holding no state.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;

/**
 * 求聊信用分修改的应答：界面无需处理
 */
class CallModifySuccessListener implements Response.Listener<Object> {

    CallModifySuccessListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}

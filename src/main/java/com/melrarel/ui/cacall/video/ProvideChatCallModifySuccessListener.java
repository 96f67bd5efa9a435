/*
 * Receives the credit-score reply and does nothing with it.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;

/**
 * 通话信用分修改的应答：界面无需处理
 */
class ProvideChatCallModifySuccessListener implements Response.Listener<Object> {

    ProvideChatCallModifySuccessListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onResponse(Object response) {
    }
}

/*
 * Error handler for the remark name sync that does nothing, so local remark names and the stored
 * newest timestamp stay unchanged.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 备注名同步失败：保留本地备注名与时间戳，下次进入主界面再同步
 */
class MemoNameErrorListener implements Response.ErrorListener {

    private final MainFrameActivity host;

    MemoNameErrorListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

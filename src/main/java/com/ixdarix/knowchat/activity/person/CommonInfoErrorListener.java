/*
 * When the dynamic-summary request fails, this only logs the member id and the error; the host's
 * data and the screen stay exactly as they were.
 */
package com.ixdarix.knowchat.activity.person;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 动态摘要请求失败：页面保留资料应答里的动态信息，只记下原因
 */
class CommonInfoErrorListener implements Response.ErrorListener {

    private final PersonHomeInfoActivity host;

    CommonInfoErrorListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("dynamic summary of " + host.memberId + " failed: " + error);
    }
}

/*
 * When the subject query fails, only the fragment's isFirstInProvide flag is cleared; the stored
 * subject status is unchanged.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 题目查询失败：待下次应答通知再查
 */
class SubjectBrowseErrorListener implements Response.ErrorListener {

    private final ProvideFragment host;

    SubjectBrowseErrorListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.isFirstInProvide = false;
    }
}

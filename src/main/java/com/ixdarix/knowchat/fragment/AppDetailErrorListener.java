/*
 * Handles a failed version query by only logging the Volley error, so the user sees no prompt.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 版本查询失败：不提示
 */
class AppDetailErrorListener implements Response.ErrorListener {

    AppDetailErrorListener(FragmentMainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("app detail: " + error);
    }
}

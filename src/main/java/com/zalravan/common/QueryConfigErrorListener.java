/*
 * Handles a failed activity-config query by setting the fragment's scorePopUpTime to -1, the same
 * value the success path uses when no time is given.
 */
package com.zalravan.common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 活动配置查询失败：不弹评分，退出用默认文字
 */
class QueryConfigErrorListener implements Response.ErrorListener {

    private final NimVideoCallingFragment fragment;

    QueryConfigErrorListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.scorePopUpTime = -1;
    }
}

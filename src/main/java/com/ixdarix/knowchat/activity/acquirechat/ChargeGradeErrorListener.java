/*
 * If loading price grades fails, empties the activity's price list, dropping any earlier grades,
 * so the price dialog uses its default prices.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 价格档次查询失败：定价对话框用默认价格
 */
class ChargeGradeErrorListener implements Response.ErrorListener {

    private final ConsumeDetailInfo activity;

    ChargeGradeErrorListener(ConsumeDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.list.clear();
    }
}

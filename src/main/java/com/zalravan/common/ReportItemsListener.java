/*
 * Replaces the activity's report reasons with the ReportItem entries parsed from the reply, one
 * per ItemID and Title pair, and then refreshes the adapter.
 */
package com.zalravan.common;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ReportItem;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 举报原因列表到达：填入列表
 */
class ReportItemsListener implements Response.Listener<Object> {

    private final CallReportActivity activity;

    ReportItemsListener(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.loadingView.setVisibility(View.GONE);
        // Clearing first makes a repeated reply replace the list rather than append duplicates. A
        // reply with no items leaves the list empty.
        activity.reasons.clear();
        for (Map<String, String> item : PackXml.items(String.valueOf(response), "ReportItem")) {
            activity.reasons.add(new ReportItem(item.get("ItemID"), item.get("Title")));
        }
        activity.adapter.notifyDataSetChanged();
    }
}

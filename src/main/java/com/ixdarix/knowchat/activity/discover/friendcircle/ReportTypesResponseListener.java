/*
 * Turns the report-reasons reply into ReportItem objects, keeps the list on the activity and gives
 * it to the adapter. Any reply without a success flag shows the server-busy message rather than
 * the server's own text.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ReportItem;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 举报原因的应答：列出原因
 */
class ReportTypesResponseListener implements Response.Listener<Object> {

    private final ReportIncreaseActivity activity;

    ReportTypesResponseListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.loadingLayout.setVisibility(View.GONE);
        String xml = String.valueOf(response);
        if (!PackXml.fields(xml).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
            return;
        }
        List<ReportItem> list = new ArrayList<>();
        // Only Title is read from each item; a missing one becomes an empty string.
        for (Map<String, String> f : PackXml.items(xml, "ReportItem")) {
            ReportItem item = new ReportItem();
            item.title = f.getOrDefault("Title", "");
            list.add(item);
        }
        // The same list object goes to both the activity and the adapter.
        activity.items = list;
        activity.adapter.updateItems(list);
    }
}

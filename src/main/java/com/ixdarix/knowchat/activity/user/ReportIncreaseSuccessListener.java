/*
 * Turns the reasons reply into a ReportTypeRequest and fills the picker with each item's title. A
 * bad reply goes to the activity's error().
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ReportItem;
import com.ixdarix.knowchat.entity.ReportTypeRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报原因到达：放入选择器（默认选中中间一项），可以提交
 */
final class ReportIncreaseSuccessListener implements Response.Listener<Object> {

    private final ReportIncreaseActivity activity;

    ReportIncreaseSuccessListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        ReportTypeRequest reply = ReportTypeRequest.parse(String.valueOf(response));
        // A status that merely starts with #SUCCESS# passes. An empty item list counts as failure,
        // which also keeps data.get below from running on an empty list.
        if (!reply.status.startsWith("#SUCCESS#") || reply.reportItems.isEmpty()) {
            activity.error();
        } else {
            List<String> data = new ArrayList<>();
            for (ReportItem item : reply.reportItems) {
                data.add(item.title);
            }
            activity.report_content.setData(data);
            // size / 2 picks the middle title. For example, 5 titles give index 2, and 4 titles
            // also give index 2, the later of the two middle ones.
            activity.reportText = data.get(data.size() / 2);
        }
        activity.submitBtn.setEnabled(true);
    }
}

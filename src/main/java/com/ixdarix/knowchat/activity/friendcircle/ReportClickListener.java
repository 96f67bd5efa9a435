/*
 * Handles a page of the member's dynamics. It clears the refresh and progress UI and checks the
 * reply flag. It then replaces or extends dynamicList from the Dynamic items, saves the cursor and
 * shows the empty view when nothing is left.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.network.PackXml;

import java.util.List;
import java.util.Map;

/**
 * 我的动态：第一页到达时替换列表（append 时接在后面），记下游标；列表为空时显示空白提示。
 */
class ReportClickListener implements Response.Listener<Object> {

    final MyDynamicActivity activity;
    private final boolean append;

    /**
     * The one-argument form replaces the list, as for a first page or a refresh.
     */
    ReportClickListener(MyDynamicActivity activity) {
        this(activity, false);
    }

    ReportClickListener(MyDynamicActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        String xml = String.valueOf(response);
        Map<String, String> fields = PackXml.fields(xml);
        // On failure the list and cursor stay as they were.
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            CommentNegativeListener.showFailure(activity, fields.get("ReturnText"));
            return;
        }
        List<Map<String, String>> items = PackXml.items(xml, "Dynamic");
        if (!append) {
            activity.dynamicList.clear();
        }
        for (Map<String, String> item : items) {
            activity.dynamicList.add(Dynamic.from(item));
        }
        // An empty page keeps the stored cursor. A page with items but no CursorLocation field
        // resets it to empty.
        if (!items.isEmpty()) {
            activity.cursorLocation = fields.getOrDefault("CursorLocation", "");
        }
        activity.friendCircleAdapter.notifyDataSetChanged();
        // Visibility depends on the whole list, so an empty appended page still shows the earlier
        // items.
        activity.nonelayout.setVisibility(activity.dynamicList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

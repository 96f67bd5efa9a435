/*
 * Handles the server reply to a delete request, which PackXml parses into a flat field map.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 删除动态的应答：成功时从各列表去掉并关闭详情
 */
class DeleteResponseListener implements Response.Listener<Object> {

    private final PersonDynamicActivity activity;

    DeleteResponseListener(PersonDynamicActivity activity, String dynamicId) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // Success means a ReturnFlag starting with "#SUCCESS#". A missing flag defaults to an
        // empty string, fails this test and goes to the else branch.
        if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // dynamicExists is cleared and DynamicCache is told before onBackPressed, so
            // registered bus listeners and callbacks get the delete before the page closes.
            activity.dynamicExists = false;
            DynamicCache.getInstance().delete(activity.dynamic);
            ToastUtils.show(activity, R.string.kc_delete_success);
            activity.onBackPressed();
        } else {
            // The server's ReturnText is shown as it is, or an empty string when absent.
            ToastUtils.show(activity, f.getOrDefault("ReturnText", ""));
        }
    }
}

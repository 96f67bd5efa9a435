/*
 * Handles the dynamic detail reply. It stops the refresh and progress UI and parses the XML. On
 * success it stores the detail on the activity and binds it to the views.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.DynamicDetailInfo;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 动态详情的应答：显示详情；动态已删除时提示并关闭页面，其它失败提示服务端的说明。
 */
class QueryNearDynamicSuccessListener implements Response.Listener<Object> {

    private final DynamicDetailActivity activity;

    QueryNearDynamicSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.providechat_detail_sv.onRefreshComplete();
        activity.progressloading.setVisibility(View.GONE);
        DynamicDetailInfo info = DynamicDetailInfo.parse(String.valueOf(response));
        // Any flag other than #SUCCESS# toasts the server text. Only a flag equal to the
        // activity's dynimalNotExsite value also closes the page.
        if (!"#SUCCESS#".equals(info.returnFlag)) {
            ToastUtils.show(activity, info.returnText);
            if (activity.dynimalNotExsite.equals(info.returnFlag)) {
                activity.finish();
            }
            return;
        }
        // The parsed detail is kept on the activity as well as shown.
        activity.mDynamicBrowseToPack = info;
        activity.setDataToView(info);
    }
}

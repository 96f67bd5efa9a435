/*
 * Handles the pay-to-view reply. If ReturnFlag starts with "#SUCCESS#", it marks the dynamic paid,
 * refreshes and broadcasts it, and opens the browser at the tapped photo. Otherwise it shows
 * ReturnText.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.DynamicPhotoBrowseActivity;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 打赏查看的应答：成功时解锁图片并从点的那张开始浏览，否则提示原因（如聊币不足）
 */
class PayResponseListener implements Response.Listener<Object> {

    private final PersonDynamicActivity activity;

    private final Dynamic dynamic;
    private final int position;

    PayResponseListener(PersonDynamicActivity activity, Dynamic dynamic, int position) {
        this.activity = activity;
        this.dynamic = dynamic;
        this.position = position;
    }


    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, f.getOrDefault("ReturnText", ""));
            return;
        }
        // After this, checks that test payStatus for "NoPaid" no longer match this dynamic.
        dynamic.payStatus = "YesPaid";
        // Redraws the activity's photo grid with the new status.
        activity.photoAdapter.notifyDataSetChanged();
        // Broadcasts the paid dynamic through the bus and to registered callbacks, so other pages
        // that hold it can update.
        DynamicCache.getInstance().update(dynamic);
        Intent intent = new Intent(activity, DynamicPhotoBrowseActivity.class);
        // The browser gets the full photo list and starts at the index that was tapped.
        intent.putStringArrayListExtra(DynamicPhotoBrowseActivity.EXTRA_PHOTOS, dynamic.photos);
        intent.putExtra(DynamicPhotoBrowseActivity.EXTRA_INDEX, position);
        activity.startActivity(intent);
    }
}

/*
 * Handles the pay-to-view reply for one dynamic. A ReturnFlag starting with "#SUCCESS#" marks the
 * dynamic as paid, updates it in the adapter and in the shared DynamicCache, then opens the photo
 * browser at the tapped photo. Any other flag, a missing one included, toasts ReturnText.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.DynamicPhotoBrowseActivity;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 打赏查看的应答：成功时解锁并从点的那张开始浏览，否则提示原因（如聊币不足）
 */
class BuySuccessListener implements Response.Listener<Object> {

    private final FriendCircleAdapter adapter;
    private final Dynamic item;
    private final int position;

    BuySuccessListener(FriendCircleAdapter adapter, Dynamic item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        Context context = MyApplication.getContext();
        // The reply comes as an Object and is turned into text before the fields are parsed.
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(context, f.getOrDefault("ReturnText", ""));
            return;
        }
        // Set before the adapter and cache updates, so both get the paid state.
        item.payStatus = "YesPaid";
        adapter.updateItem("", item);
        DynamicCache.getInstance().update(item);
        Intent intent = new Intent(context, DynamicPhotoBrowseActivity.class);
        intent.putStringArrayListExtra(DynamicPhotoBrowseActivity.EXTRA_PHOTOS, item.photos);
        // The position indexes into item.photos, so browsing starts at the photo that was tapped.
        intent.putExtra(DynamicPhotoBrowseActivity.EXTRA_INDEX, position);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Applies a confirmed like or unlike from the friend-circle list to one dynamic. It flips the
 * praised flag, moves the count by one, asks the adapter to update that item and stores the
 * dynamic in the shared cache.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 朋友圈列表点赞、取消赞的应答：更新赞数与是否赞过
 */
class PraiseSuccessListener implements Response.Listener<Object> {

    private final FriendCircleAdapter adapter;
    /**
     * Holds the state before the tap. True means the request was an unlike, so success sets "No"
     * and subtracts one, never going below zero.
     */
    private final boolean praised;
    private final Dynamic item;
    private final View praiseView;

    PraiseSuccessListener(FriendCircleAdapter adapter, boolean praised, Dynamic item, View praiseView) {
        this.adapter = adapter;
        this.praised = praised;
        this.item = item;
        this.praiseView = praiseView;
    }

    @Override
    public void onResponse(Object response) {
        // Re-enabled first, so the button works again even after a failure.
        praiseView.setClickable(true);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(praiseView.getContext(), f.getOrDefault("ReturnText", ""));
            return;
        }
        item.praised = praised ? "No" : "Yes";
        item.praiseCount = Math.max(0, item.praiseCount + (praised ? -1 : 1));
        adapter.updateItem("", item);
        DynamicCache.getInstance().update(item);
    }
}

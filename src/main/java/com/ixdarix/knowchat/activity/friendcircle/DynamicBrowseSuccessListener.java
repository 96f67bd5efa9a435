/*
 * Handles the reply to a pay-to-view request. It opens the picture viewer on success, offers the
 * low-balance dialog when coins run short, and otherwise shows the server's text. The static open
 * helper builds the viewer intent from the detail activity's dynamicID and the given picture list,
 * start position and pay state.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Intent;
import android.os.Parcelable;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 付费看图的应答：付过（或刚付）时打开看图页，聊币不足时提示充值，其它失败提示服务端的说明。
 */
class DynamicBrowseSuccessListener implements Response.Listener<Object> {

    private final DynamicDetailActivity activity;
    private final List<Picture> pictures;
    private final int position;
    private final String toMemberID;

    DynamicBrowseSuccessListener(DynamicDetailActivity activity, List<Picture> pictures, int position, String toMemberID) {
        this.activity = activity;
        this.pictures = pictures;
        this.position = position;
        this.toMemberID = toMemberID;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PackXml.fields(String.valueOf(response));
        String flag = fields.getOrDefault("ReturnFlag", "");
        // On an exact success the viewer opens with the page's AccountPaid value. The detail is
        // then reloaded so its paid state and counts catch up.
        if ("#SUCCESS#".equals(flag)) {
            open(activity, pictures, position, activity.AccountPaid);
            activity.queryNearDynamic();
        } else if (flag.contains("Balance_Lack")) {
            activity.insufficentDialog(fields.getOrDefault("Balance", ""));
        } else {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
        }
    }

    /** 看图页：这条动态的图片、从第几张开始、付费状态 */
    static void open(DynamicDetailActivity activity, List<Picture> pictures, int position, String pay) {
        Intent intent = new Intent(activity, BrowsePictureActivity.class);
        // The pictures are copied into a new ArrayList of Parcelable because
        // putParcelableArrayListExtra accepts only ArrayList. This compiles only because Picture
        // is Parcelable.
        intent.putParcelableArrayListExtra("list", new ArrayList<Parcelable>(pictures));
        intent.putExtra("position", position);
        // The viewer receives this page's dynamicID under the key "DynamicID".
        intent.putExtra("DynamicID", activity.dynamicID);
        intent.putExtra("pay", pay);
        activity.startActivity(intent);
    }
}

/*
 * Handles the click that confirms paying to view a picture on the dynamic detail page. It passes
 * the stored position and picture list to the activity's DynamicBrowse.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.entity.Picture;

import java.util.List;

/**
 * 动态详情：确认付费查看，付费后打开第 position 张。
 */
class NoticeConfirmListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;
    private final int position;
    private final List<Picture> pictures;

    NoticeConfirmListener(DynamicDetailActivity activity, int position, List<Picture> pictures) {
        this.activity = activity;
        this.position = position;
        this.pictures = pictures;
    }

    @Override
    public void onClick(View v) {
        // The dynamic and member IDs are read from the activity when the user clicks, not when the
        // listener is built.
        activity.DynamicBrowse(activity.dynamicID, activity.memberId, position, pictures);
    }
}

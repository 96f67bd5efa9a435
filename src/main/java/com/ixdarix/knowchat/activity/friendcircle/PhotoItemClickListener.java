/*
 * Handles a tap on a picture in the dynamic detail grid. A NoPaid photo goes through the
 * activity's pay notice; every other state opens the viewer directly.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.entity.DynamicDetailInfo;

/**
 * 动态详情点图片：未付费的付费图片先问是否付费查看，否则直接打开看图页。
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    private final DynamicDetailActivity activity;
    private final DynamicDetailInfo info;

    PhotoItemClickListener(DynamicDetailActivity activity, DynamicDetailInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the exact string NoPaid shows the notice. A null or unknown state opens the viewer.
        if ("NoPaid".equals(info.photoState)) {
            activity.showNoticeDialog(info.photoPrice, info.pictures, position);
        } else {
            // Free maps to the activity's NotPaid flag, and any other state maps to AccountPaid.
            DynamicBrowseSuccessListener.open(activity, info.pictures, position,
                    "Free".equals(info.photoState) ? activity.NotPaid : activity.AccountPaid);
        }
    }
}

/*
 * Delete button of the confirmation dialog. It dismisses the dialog first, then asks the activity
 * to delete its current dynamic, passing the activity's dynamicId and myMemberId fields as they
 * are at click time.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.DialogBuilder;

/**
 * 删除确认框“删除”：删除本人的这条动态
 */
class DeleteConfirmClickListener implements View.OnClickListener {

    private final PersonDynamicActivity activity;

    private final DialogBuilder builder;

    DeleteConfirmClickListener(PersonDynamicActivity activity, DialogBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }


    @Override
    public void onClick(View v) {
        builder.dismiss();
        activity.deleteDynamic(activity.dynamicId, activity.myMemberId);
    }
}

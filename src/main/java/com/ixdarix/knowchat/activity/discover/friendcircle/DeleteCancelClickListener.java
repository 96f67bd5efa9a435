/*
 * Cancel button of the delete-confirmation dialog: it only dismisses the dialog held by the given
 * DialogBuilder and leaves the dynamic as it is.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.DialogBuilder;

/**
 * 删除确认框“取消”
 */
class DeleteCancelClickListener implements View.OnClickListener {

    private final DialogBuilder builder;

    DeleteCancelClickListener(PersonDynamicActivity activity, DialogBuilder builder) {
        this.builder = builder;
    }


    @Override
    public void onClick(View v) {
        builder.dismiss();
    }
}

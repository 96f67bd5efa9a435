/*
 * Closes the activity's liked-by dialog when its close control is tapped, by handing that dialog
 * to the activity's dismissDialog.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

/**
 * 关闭赞过的人框
 */
class PraiseListCloseClickListener implements View.OnClickListener {

    private final PersonDynamicActivity activity;

    PraiseListCloseClickListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.praiseListDialog);
    }
}

/*
 * Tapping any avatar in the praise row opens the full praise-list dialog, whatever the tapped
 * position.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点赞过的人头像：打开全部赞过的人
 */
class PraiseItemClickListener implements AdapterView.OnItemClickListener {

    private final PersonDynamicActivity activity;

    PraiseItemClickListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showPraiseListDialog();
    }
}

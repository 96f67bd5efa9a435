/*
 * Clicking the author's icon opens that person's home page. memberID is read from activity.dynamic
 * at click time, so the dynamic must have loaded first.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点发布者头像：打开其主页
 */
class IconClickListener implements View.OnClickListener {

    private final PersonDynamicActivity activity;

    IconClickListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(activity, activity.dynamic.memberID);
    }
}

/*
 * Opens the guard list through GuardListActivity.start when the guard area is tapped. Nothing
 * happens if the fragment is no longer attached to an activity.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.ixdarix.knowchat.activity.notice.guardlist.GuardListActivity;

/**
 * 守护区：进入守护列表
 */
class GuardRootClickListener implements View.OnClickListener {

    private final PersonInfoFragment fragment;

    GuardRootClickListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            GuardListActivity.start(fragment.getActivity());
        }
    }
}

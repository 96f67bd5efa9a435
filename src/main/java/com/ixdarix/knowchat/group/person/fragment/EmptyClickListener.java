/*
 * Empty-state tap on one's own dynamics list: starts ReleaseDynamicActivity from the fragment with
 * no extras, so the user can post a first dynamic.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.discover.friendcircle.ReleaseDynamicActivity;

/**
 * 本人还没有动态：去发布动态
 */
class EmptyClickListener implements View.OnClickListener {

    private final PersonDynamicFragment fragment;

    EmptyClickListener(PersonDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ReleaseDynamicActivity.class));
    }
}

/*
 * Opens PersonDynamicActivity with only the member id extra. Unlike a card tap, it names no single
 * dynamic.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.discover.friendcircle.PersonDynamicActivity;

/**
 * 查看更多动态：进入该会员的动态页
 */
class SeeMoreClickListener implements View.OnClickListener {

    private final PersonDynamicFragment fragment;

    SeeMoreClickListener(PersonDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PersonDynamicActivity.class);
        intent.putExtra(PersonDynamicActivity.EXTRA_MEMBER_ID, fragment.mCurrentMemberId);
        fragment.startActivity(intent);
    }
}

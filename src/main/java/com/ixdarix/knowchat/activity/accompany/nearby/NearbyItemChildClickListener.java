/*
 * Handles child-view taps in the nearby people list. Only the video chat button does anything: it
 * sends the tapped person to the fragment's call check.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ContactPerson;

/**
 * 点视频通话按钮：先做通话验证
 */
class NearbyItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final NearbyPeopleFragment fragment;

    NearbyItemChildClickListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ContactPerson person = fragment.mAdapter.getItem(position);
        // Positions with no item and every other child id are ignored.
        if (person != null && view.getId() == R.id.ivVideoChat) {
            fragment.chatCallVerify(person);
        }
    }
}

/*
 * Opens a person's home page when a nearby people row is tapped, using the row view's context and
 * the person's memberId.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点附近的人：打开其主页
 */
class NearbyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final NearbyPeopleFragment fragment;

    NearbyItemClickListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContactPerson person = fragment.mAdapter.getItem(position);
        // A null item, as for a position outside the data, leaves the tap without effect.
        if (person != null) {
            PersonHomeActivity.start(view.getContext(), person.memberId);
        }
    }
}

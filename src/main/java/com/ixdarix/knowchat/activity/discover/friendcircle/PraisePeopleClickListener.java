/*
 * Opens the home page of the person whose like was tapped, using the view's own context. Only the
 * person is kept; the adapter passed in is not stored.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.entity.DynamicPraisePeople;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点赞过的人：打开其主页
 */
class PraisePeopleClickListener implements View.OnClickListener {

    private final DynamicPraisePeople people;

    PraisePeopleClickListener(PersonDynamicActivity.PraiseListAdapter adapter, DynamicPraisePeople people) {
        this.people = people;
    }


    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(v.getContext(), people.memberId);
    }
}

/*
 * Opens PersonHomeActivity for the tapped nearby person. The row position is used directly as the
 * peopleList index, and any position outside the list is ignored.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点附近的人：打开其主页
 */
class PeopleNearbyItemClickListener implements AdapterView.OnItemClickListener {

    private final PeopleNearbyActivity activity;

    PeopleNearbyItemClickListener(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < activity.peopleList.size()) {
            PersonHomeActivity.start(activity, activity.peopleList.get(position).memberID);
        }
    }
}

/*
 * Opens the tapped dynamic in PersonDynamicActivity, passing the viewed member's id and the
 * dynamic's id as extras.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.activity.discover.friendcircle.PersonDynamicActivity;
import com.ixdarix.knowchat.group.person.Dynamic;

/**
 * 点动态卡片：进入这条动态
 */
class DynamicItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final PersonDynamicFragment fragment;

    DynamicItemClickListener(PersonDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Dynamic dynamic = (Dynamic) adapter.getItem(position);
        // When the adapter returns no item for the position, the tap does nothing.
        if (dynamic == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PersonDynamicActivity.class);
        // Both extras go together: the member id comes from the fragment and the dynamic id comes
        // from the card.
        intent.putExtra(PersonDynamicActivity.EXTRA_MEMBER_ID, fragment.mCurrentMemberId);
        intent.putExtra(PersonDynamicActivity.EXTRA_DYNAMIC_ID, dynamic.dynamicId);
        fragment.startActivity(intent);
    }
}

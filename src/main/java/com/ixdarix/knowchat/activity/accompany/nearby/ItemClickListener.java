/*
 * Opens a dynamic's detail page when its row is tapped, passing the author id, nick name and
 * dynamic id. Rows with no item or an empty dynamicID do nothing.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.activity.discover.friendcircle.PersonDynamicActivity;
import com.ixdarix.knowchat.entity.Dynamic;

/**
 * 点动态：打开动态详情
 */
class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final DynamicBaseFragment fragment;

    ItemClickListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Dynamic dynamic = fragment.mAdapter.getItem(position);
        // dynamicID must not be null here, since isEmpty is called on it directly.
        if (dynamic == null || dynamic.dynamicID.isEmpty()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PersonDynamicActivity.class);
        intent.putExtra(PersonDynamicActivity.EXTRA_MEMBER_ID, dynamic.memberID);
        intent.putExtra(PersonDynamicActivity.EXTRA_BE_NICK_NAME, dynamic.nickName);
        intent.putExtra(PersonDynamicActivity.EXTRA_DYNAMIC_ID, dynamic.dynamicID);
        fragment.startActivity(intent);
    }
}

/*
 * Opens the personal home page of the tapped contact row, using the fragment's activity as the
 * launch context.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点联系人一行：打开其个人主页
 */
class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final ContactsBaseFragment fragment;

    ItemClickListener(ContactsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContactPerson person = (ContactPerson) adapter.getItem(position);
        // A null item, for a position with no data, opens nothing.
        if (person != null) {
            PersonHomeActivity.start(fragment.getActivity(), person.memberId);
        }
    }
}

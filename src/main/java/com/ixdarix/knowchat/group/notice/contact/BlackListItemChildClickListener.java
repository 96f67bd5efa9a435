/*
 * Child click handler for blacklist rows that reacts only to the action view of a row with a
 * non-null item.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ContactPerson;

/**
 * 点“移出黑名单”：记下位置，先确认
 */
class BlackListItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final BlackListFragment fragment;

    BlackListItemChildClickListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ContactPerson contact = (ContactPerson) adapter.getItem(position);
        if (contact != null && view.getId() == R.id.tv_contacts_action) {
            // The position is stored before the dialog opens, so the fragment knows which row a
            // later removal refers to.
            fragment.mClickPosition = position;
            fragment.removeBlackDialog(contact);
        }
    }
}

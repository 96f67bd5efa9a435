/*
 * Confirms removing one contact from the block list by passing that contact's member id to the
 * fragment's presenter.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;

import com.ixdarix.knowchat.entity.ContactPerson;

/**
 * 确认移出黑名单
 */
class RemoveBlackListener implements View.OnClickListener {

    private final BlackListFragment fragment;
    private final ContactPerson contact;

    RemoveBlackListener(BlackListFragment fragment, ContactPerson contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().removeBlack(contact.memberId);
    }
}

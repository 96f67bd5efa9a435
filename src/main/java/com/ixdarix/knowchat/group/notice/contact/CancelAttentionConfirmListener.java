/*
 * Confirm button handler of the unfollow dialog that calls cancelAttention on the fragment for the
 * contact captured when the listener was built.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;

import com.ixdarix.knowchat.entity.ContactPerson;

/**
 * 确认取消关注
 */
class CancelAttentionConfirmListener implements View.OnClickListener {

    private final ContactsBaseFragment fragment;
    private final ContactPerson contact;

    CancelAttentionConfirmListener(ContactsBaseFragment fragment, ContactPerson contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelAttention(contact);
    }
}

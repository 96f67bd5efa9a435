/*
 * Opens the contacts list from the notice fragment's top-right contacts button, starting it from
 * the fragment's host activity.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

import com.ixdarix.knowchat.group.notice.contact.ContactsActivity;

/**
 * 信息区右上角“联系人”：打开联系人列表
 */
class ContactListClickListener implements View.OnClickListener {

    private final NoticeFragment host;

    ContactListClickListener(NoticeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ContactsActivity.start(host.getActivity());
    }
}

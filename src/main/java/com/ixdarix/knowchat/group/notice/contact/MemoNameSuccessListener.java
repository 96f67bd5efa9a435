/*
 * Handles the server's reply to a remark-name change for one contact. The XML reply is read into a
 * field map. If ReturnFlag starts with "#SUCCESS#", the new name is saved in the local remark-name
 * store together with the reply's TimeStamp, and that contact's row is redrawn. Otherwise the
 * reply's ReturnText is shown as a toast.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 备注名修改应答：成功后存入本地备注名并刷新该联系人
 */
class MemoNameSuccessListener implements Response.Listener<String> {

    private final ContactsBaseFragment fragment;
    private final ContactPerson contact;
    private final String memoName;

    MemoNameSuccessListener(ContactsBaseFragment fragment, ContactPerson contact, String memoName) {
        this.fragment = fragment;
        this.contact = contact;
        this.memoName = memoName;
    }

    @Override
    public void onResponse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        // A missing ReturnFlag defaults to the empty string, which fails startsWith and leads to
        // the toast branch.
        if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            long timeStamp = com.ixdarix.knowchat.utils.NumberParser.toLong(f.get("TimeStamp"));
            fragment.remarkNameDao.saveRemarkName(contact.memberId, memoName, timeStamp);
            // The row is found again with indexOf on the contact, because the list may change
            // while the request is in flight; -1 means it is gone and nothing is redrawn.
            int position = fragment.mAdapter.getData().indexOf(contact);
            if (position >= 0) {
                fragment.mAdapter.notifyItemChanged(position);
            }
        } else if (fragment.getActivity() != null) {
            ToastUtils.show(fragment.getActivity(), f.getOrDefault("ReturnText", ""));
        }
    }
}

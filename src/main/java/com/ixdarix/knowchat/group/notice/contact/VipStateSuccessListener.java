/*
 * Sets fragment.isSVip from the reply's IsSVip field. Only the exact string "1" counts as true, so
 * a missing field, "0" or any other value gives false.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

/**
 * VIP 状态应答：记下本人是否超级会员
 */
class VipStateSuccessListener implements Response.Listener<String> {

    private final ContactsBaseFragment fragment;

    VipStateSuccessListener(ContactsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String xml) {
        fragment.isSVip = "1".equals(PackXml.fields(xml).get("IsSVip"));
    }
}

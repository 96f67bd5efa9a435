/*
 * When the VIP query fails, sets fragment.isSVip to false, so a failed request is treated the same
 * as a reply saying the user is not a super VIP.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * VIP 状态查询失败：按非超级会员处理
 */
class VipStateFailListener implements Response.ErrorListener {

    private final ContactsBaseFragment fragment;

    VipStateFailListener(ContactsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.isSVip = false;
    }
}

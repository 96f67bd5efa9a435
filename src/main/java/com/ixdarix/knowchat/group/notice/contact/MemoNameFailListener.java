/*
 * When the remark-name request fails, shows a failure toast and leaves the locally stored remark
 * name untouched.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 备注名修改失败：提示
 */
class MemoNameFailListener implements Response.ErrorListener {

    private final ContactsBaseFragment fragment;

    MemoNameFailListener(ContactsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Once the fragment is detached its activity is null, and the toast is skipped.
        if (fragment.getActivity() != null) {
            ToastUtils.show(fragment.getActivity(), "修改备注失败");
        }
    }
}

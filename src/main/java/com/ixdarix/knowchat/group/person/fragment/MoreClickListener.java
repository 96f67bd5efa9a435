/*
 * Forwards a tap on the more button to the fragment's onShowHomeMore; no state is kept here.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

/**
 * 更多：举报、黑名单
 */
class MoreClickListener implements View.OnClickListener {

    private final PersonHomeFragment fragment;

    MoreClickListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onShowHomeMore();
    }
}

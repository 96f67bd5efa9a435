/*
 * The gender is fixed when the listener is built. A tap opens FreeGoddessActivity only for a
 * female owner and only while the fragment has an activity; otherwise it does nothing.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.ixdarix.knowchat.group.mine.goddess.FreeGoddessActivity;

/**
 * 本人主页的性神按钮：女性进入女神页；其他性别没有对应页面
 */
class SexGodClickListener implements View.OnClickListener {

    private final PersonHomeFragment fragment;
    private final boolean isFemale;

    SexGodClickListener(PersonHomeFragment fragment, boolean isFemale) {
        this.fragment = fragment;
        this.isFemale = isFemale;
    }

    @Override
    public void onClick(View v) {
        if (isFemale && fragment.getActivity() != null) {
            FreeGoddessActivity.start(fragment.getActivity());
        }
    }
}

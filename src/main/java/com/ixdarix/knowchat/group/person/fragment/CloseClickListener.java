/*
 * Close button handler that calls finish() on the person home fragment it was built with.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

/**
 * 关闭个人主页
 */
class CloseClickListener implements View.OnClickListener {

    private final PersonHomeFragment fragment;

    CloseClickListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}

/*
 * Click handler that calls the held FreeGoddessFragment's finish method, whichever view was
 * clicked.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import android.view.View;

/**
 * 返回：关闭免费女神页
 */
class BackClickListener implements View.OnClickListener {

    private final FreeGoddessFragment fragment;

    BackClickListener(FreeGoddessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}

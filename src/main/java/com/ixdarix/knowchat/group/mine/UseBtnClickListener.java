/*
 * Click handler that starts FreeGoddessActivity using the context of the clicked view, with
 * nothing else passed.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.group.mine.goddess.FreeGoddessActivity;

/**
 * 使用免费时长：打开免费女神列表
 */
class UseBtnClickListener implements View.OnClickListener {

    private final MineFragment host;

    UseBtnClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        FreeGoddessActivity.start(v.getContext());
    }
}

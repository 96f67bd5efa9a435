/*
 * Click handler that starts MineSettingActivity from the clicked view's context through an
 * explicit Intent with no extras.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import android.content.Intent;

/**
 * 设置：打开设置页
 */
class SettingClickListener implements View.OnClickListener {

    private final MineFragment host;

    SettingClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), MineSettingActivity.class));
    }
}

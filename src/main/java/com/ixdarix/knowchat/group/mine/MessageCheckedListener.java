/*
 * Forwards each message charge switch change to onSwitchChange with 3 and the new state.
 */
package com.ixdarix.knowchat.group.mine;

import android.widget.CompoundButton;

/**
 * 私信收费开关：把新状态（"1" 开启、"0" 关闭）提交平台；修改失败后开关被拨回时只清除失败标记
 */
class MessageCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final MineFragment host;

    MessageCheckedListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is consumed by the first change callback that sees it. It must be set just
        // before the switch is flipped back, or it would swallow the user's next real toggle.
        if (host.mMessageModifyFail) {
            host.mMessageModifyFail = false;
            return;
        }
        host.onSwitchChange(3, isChecked ? "1" : "0");
    }
}

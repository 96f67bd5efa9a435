/*
 * Checked-change handler for the video switch that forwards each user change to the host as type 2
 * with "1" or "0".
 */
package com.ixdarix.knowchat.group.mine;

import android.widget.CompoundButton;

/**
 * 视频接听开关：把新状态（"1" 开启、"0" 关闭）提交平台；修改失败后开关被拨回时只清除失败标记
 */
class VideoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final MineFragment host;

    VideoCheckedListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A set failure flag marks this change as the host's own revert, so it is consumed here
        // and not sent again.
        if (host.mVideoModifyFail) {
            host.mVideoModifyFail = false;
            return;
        }
        host.onSwitchChange(2, isChecked ? "1" : "0");
    }
}

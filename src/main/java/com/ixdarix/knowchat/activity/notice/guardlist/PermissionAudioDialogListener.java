/*
 * Confirm handler for the record-audio explanation dialog. It requests the audio permission
 * directly, with no camera step, and passes the channel and call type through.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.view.View;

/**
 * 录音权限说明确认：申请录音权限
 */
class PermissionAudioDialogListener implements View.OnClickListener {

    private final GuardListBaseFragment host;
    private final String channelType;
    private final String callType;

    PermissionAudioDialogListener(GuardListBaseFragment host, String channelType, String callType) {
        this.host = host;
        this.channelType = channelType;
        this.callType = callType;
    }

    @Override
    public void onClick(View v) {
        host.requestRecordAudioPermission(channelType, callType);
    }
}

/*
 * Click handler for the record-audio explanation dialog; it passes the call source and level it
 * was built with to the fragment's audio permission request.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 录音权限说明确认：申请录音权限
 */
class AudioDialogListener implements View.OnClickListener {

    private final NearbyPeopleFragment fragment;

    private final String callSource;
    private final String callLevel;

    AudioDialogListener(NearbyPeopleFragment fragment, String callSource, String callLevel) {
        this.fragment = fragment;
        this.callSource = callSource;
        this.callLevel = callLevel;
    }


    @Override
    public void onClick(View v) {
        fragment.requestRecordAudioPermission(callSource, callLevel);
    }
}

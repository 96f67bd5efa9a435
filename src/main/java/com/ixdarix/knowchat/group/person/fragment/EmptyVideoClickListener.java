/*
 * Empty-state tap on one's own short-video list: starts SVideoRecordActivity from the fragment
 * with no extras, so the user can record a first video.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.accompany.svideo.record.SVideoRecordActivity;

/**
 * 本人还没有小视频：去录制
 */
class EmptyVideoClickListener implements View.OnClickListener {

    private final PersonVideoFragment fragment;

    EmptyVideoClickListener(PersonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SVideoRecordActivity.class));
    }
}

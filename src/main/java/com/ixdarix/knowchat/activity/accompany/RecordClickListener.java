/*
 * Click listener that starts the short-video recording activity, using the fragment's host
 * activity as the intent's context.
 */
package com.ixdarix.knowchat.activity.accompany;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.accompany.svideo.record.SVideoRecordActivity;

/**
 * 小视频页的录制按钮：打开录制页
 */
class RecordClickListener implements View.OnClickListener {

    private final SVideoFragment fragment;

    RecordClickListener(SVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SVideoRecordActivity.class));
    }
}

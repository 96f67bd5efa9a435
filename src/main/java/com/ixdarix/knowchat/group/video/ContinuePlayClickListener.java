/*
 * Continue button in the mobile-network notice: sets the static mobileNetworkPlayAllowed flag and
 * resumes the visible video in the given channel fragment.
 */
package com.ixdarix.knowchat.group.video;

import android.view.View;

import com.ixdarix.knowchat.config.AppConfig;

/**
 * 非 WiFi 提示中的继续播放：本次运行内允许用流量播放，并恢复当前频道的视频
 */
class ContinuePlayClickListener implements View.OnClickListener {

    private final VideoFragment fragment;
    private final CommonVideoFragment currentFragment;

    ContinuePlayClickListener(VideoFragment fragment, CommonVideoFragment currentFragment) {
        this.fragment = fragment;
        this.currentFragment = currentFragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is a static field, so it stays set for the rest of the process and is not tied
        // to this fragment.
        AppConfig.mobileNetworkPlayAllowed = true;
        currentFragment.onVisibleVideoResume();
    }
}

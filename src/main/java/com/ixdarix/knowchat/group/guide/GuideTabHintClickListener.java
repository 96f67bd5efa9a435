/*
 * Closes the tab guide dialog held by the given fragment when its hint image is tapped.
 */
package com.ixdarix.knowchat.group.guide;

import android.view.View;

/**
 * 标签引导：点提示图关闭，进入下一个引导
 */
class GuideTabHintClickListener implements View.OnClickListener {

    private final ProvideGuideTabDialogFragment host;

    GuideTabHintClickListener(ProvideGuideTabDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        host.dismissAllowingStateLoss();
    }
}

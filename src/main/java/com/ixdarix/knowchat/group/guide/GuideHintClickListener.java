/*
 * Closes the female guide dialog held by the given fragment when its hint image is tapped.
 */
package com.ixdarix.knowchat.group.guide;

import android.view.View;

/**
 * 女性引导：点提示图关闭本引导
 */
class GuideHintClickListener implements View.OnClickListener {

    private final ProvideFemaleDialogFragment host;

    GuideHintClickListener(ProvideFemaleDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        host.dismissAllowingStateLoss();
    }
}

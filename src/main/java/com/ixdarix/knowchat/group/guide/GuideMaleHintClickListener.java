/*
 * Closes the male guide dialog held by the given fragment when its hint image is tapped.
 */
package com.ixdarix.knowchat.group.guide;

import android.view.View;

/**
 * 男性引导：点提示图关闭本引导
 */
class GuideMaleHintClickListener implements View.OnClickListener {

    private final ProvideMaleDialogFragment host;

    GuideMaleHintClickListener(ProvideMaleDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        host.dismissAllowingStateLoss();
    }
}

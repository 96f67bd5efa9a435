/*
 * Closes the female guide dialog held by the given fragment when its SVIP image is tapped.
 */
package com.ixdarix.knowchat.group.guide;

import android.view.View;

/**
 * 女性引导：点 SVIP 说明图关闭本引导
 */
class SvipGuideClickListener implements View.OnClickListener {

    private final ProvideFemaleDialogFragment host;

    SvipGuideClickListener(ProvideFemaleDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        host.dismissAllowingStateLoss();
    }
}

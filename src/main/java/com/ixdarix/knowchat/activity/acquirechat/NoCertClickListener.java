/*
 * Click handler that starts PhotoCertificationActivity from the acquire chat home screen.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.mine.certification.PhotoCertificationActivity;

/**
 * 未拍照认证无法抢聊：“自拍认证”打开拍照认证
 */
class NoCertClickListener implements View.OnClickListener {

    private final AcquireChatHome home;

    NoCertClickListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // The home is not finished here, so it stays on the back stack under the certification
        // screen.
        home.startActivity(new Intent(home, PhotoCertificationActivity.class));
    }
}

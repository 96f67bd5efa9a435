/*
 * Starts ReleaseDynamicActivity from the host with no extras and expects no result back.
 */
package com.ixdarix.knowchat.activity.person;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.discover.friendcircle.ReleaseDynamicActivity;

/**
 * 本人还没有动态：打开发布动态页
 */
class ReleaseDynamicClickListener implements View.OnClickListener {

    private final PersonHomeInfoActivity host;

    ReleaseDynamicClickListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host, ReleaseDynamicActivity.class));
    }
}

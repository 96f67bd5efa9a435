/*
 * Error callback for loading the caller's avatar on the answering screen; it puts the app launcher
 * icon into the avatar view instead.
 */
package com.melrarel.ui.cacall.audio;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 拨打方头像取不到：显示默认头像
 */
class ImageLoadErrorListener implements Response.ErrorListener {

    private final AudioAcquireCallingActivity host;

    ImageLoadErrorListener(AudioAcquireCallingActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.friendaudio_picker_calling_icon.setImageResource(R.drawable.ic_launcher);
    }
}

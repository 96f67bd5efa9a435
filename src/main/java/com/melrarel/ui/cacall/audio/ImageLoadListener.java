/*
 * Success callback for the caller's avatar request; the returned bitmap is set directly into the
 * answering screen's avatar view.
 */
package com.melrarel.ui.cacall.audio;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 拨打方头像到了：显示在接听界面
 */
class ImageLoadListener implements Response.Listener<Bitmap> {

    private final AudioAcquireCallingActivity host;

    ImageLoadListener(AudioAcquireCallingActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        host.friendaudio_picker_calling_icon.setImageBitmap(bitmap);
    }
}

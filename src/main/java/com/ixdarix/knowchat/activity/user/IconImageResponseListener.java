/*
 * Success half of the avatar image request in AddPersonalInfoActivity. The decoded Bitmap goes
 * straight onto the activity's iconUploadImageView field.
 */
package com.ixdarix.knowchat.activity.user;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 上一页传来的头像下载完成：显示在头像按钮上
 */
class IconImageResponseListener implements Response.Listener<Bitmap> {

    private final AddPersonalInfoActivity activity;

    IconImageResponseListener(AddPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        activity.iconUploadImageView.setImageBitmap(bitmap);
    }
}

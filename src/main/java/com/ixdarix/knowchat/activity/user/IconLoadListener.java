/*
 * Success half of the avatar download in RegsPersonInfoActivity: the Bitmap is shown on
 * iconUploadImageView.
 */
package com.ixdarix.knowchat.activity.user;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;

/**
 * 上一页传来的头像下载完成：显示在头像按钮上
 */
class IconLoadListener implements Response.Listener<Bitmap> {

    private final RegsPersonInfoActivity activity;

    IconLoadListener(RegsPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        activity.iconUploadImageView.setImageBitmap(bitmap);
        // icon_layout is hidden only here. Because the error listener does nothing, the layout
        // stays as it was when the download fails.
        activity.icon_layout.setVisibility(View.GONE);
    }
}

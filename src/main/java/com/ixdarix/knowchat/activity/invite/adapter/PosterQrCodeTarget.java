/*
 * Glide target for the QR code on a poster item. When the bitmap arrives it resizes the QR image
 * view to the adapter's qrCodeSize, sets the item's title as the content description, then lets
 * the base class display the bitmap.
 */
package com.ixdarix.knowchat.activity.invite.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixdarix.knowchat.entity.AppWordConfig;

/**
 * 海报上的邀请二维码：载入后按海报的二维码尺寸显示
 */
class PosterQrCodeTarget extends BitmapImageViewTarget {

    private final PosterShareAdapter adapter;
    private final AppWordConfig item;

    PosterQrCodeTarget(PosterShareAdapter adapter, ImageView view, AppWordConfig item, ImageView qrCodeView) {
        super(qrCodeView);
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    protected void setResource(Bitmap resource) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width and height both take qrCodeSize, so the code shows square whatever the bitmap's
        // shape.
        params.width = adapter.qrCodeSize;
        params.height = adapter.qrCodeSize;
        view.setLayoutParams(params);
        view.setContentDescription(item.title);
        super.setResource(resource);
    }
}

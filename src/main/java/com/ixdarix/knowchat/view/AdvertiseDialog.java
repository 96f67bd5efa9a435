/*
 * Dialog that shows one advertisement image loaded with Glide from the Advertisement's imageUrl.
 * Tapping the image opens linkUrl in a viewing activity when it is non-empty; both the image and
 * the close view dismiss the dialog.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 弹窗广告：显示广告图，点图打开广告地址，点关闭按钮关闭
 */
public class AdvertiseDialog extends Dialog {

    private final Advertisement advertisement;

    public AdvertiseDialog(Context context, Advertisement advertisement) {
        super(context);
        this.advertisement = advertisement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advertise);
        ImageView image = findViewById(R.id.iv_advertise_image);
        Glide.with(getContext()).load(advertisement.imageUrl).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(advertisement.linkUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advertisement.linkUrl));
                    // NEW_TASK lets startActivity work when getContext() is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                // Dismisses whether or not a link was opened.
                dismiss();
            }
        });
        findViewById(R.id.iv_advertise_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

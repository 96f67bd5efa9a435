/*
 * Dialog that shows an advert image loaded with Glide; the click listener passed in handles taps
 * on the image.
 */
package com.ixdarix.knowchat.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;

/**
 * 旧主界面的弹窗广告：点图片交给主界面按跳转码跳转；status 为 0 时正在查询，图片不再响应
 */
public class CoinDialog extends Dialog {

    private final ImageView imageView;

    public CoinDialog(Context context, String imageUrl, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.dialog_coin);
        imageView = findViewById(R.id.get_icon_imgiv);
        // AdvertisementResponseListener passes the main activity here, so taps go to the
        // activity's onClick.
        imageView.setOnClickListener(listener);
        Glide.with(context).load(imageUrl).into(imageView);
    }

    public void setStatus(int status) {
        // Any status other than 0, such as 1, enables the image again.
        imageView.setEnabled(status != 0);
    }
}

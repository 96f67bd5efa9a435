/*
 * A small screen started through launchActivity with one image URL. Glide loads that URL into the
 * picture, the receive button opens the coupons screen and closes this one, and the close icon
 * just closes it.
 */
package com.ixdarix.knowchat.activity.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.group.coupons.CouponsActivity;

/**
 * 免费拨打引导：余额不足时显示对方照片与领取免费拨打的入口（我的卡券）
 */
public class FreeLeadDialogActivity extends Activity {

    /**
     * Extra key under which launchActivity passes the image URL and onCreate reads it back.
     */
    public static final String KEY_CLIP_URL = "key_clip_url";

    public static void launchActivity(Context context, String clipUrl) {
        Intent intent = new Intent(context, FreeLeadDialogActivity.class);
        intent.putExtra(KEY_CLIP_URL, clipUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_lead_dialog);
        // The placeholder image is shown until the picture has loaded.
        Glide.with(this).load(getIntent().getStringExtra(KEY_CLIP_URL)).placeholder(R.drawable.person_info_photo_bg)
                .into((ImageView) findViewById(R.id.iv_free_lead_clip));
        // Finishing after the coupons screen starts means returning from it does not land back on
        // this prompt.
        findViewById(R.id.tv_free_lead_receive).setOnClickListener(v -> {
            CouponsActivity.start(this);
            finish();
        });
        findViewById(R.id.iv_free_lead_close).setOnClickListener(v -> finish());
    }
}

/*
 * Full-screen viewer that builds a black, fit-centered ImageView in code, loads the "picIntent"
 * extra into it through the base activity's Glide manager, and finishes on a tap.
 */
package com.ixdarix.knowchat.activity.personalinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdarix.knowchat.activity.BaseActivity;

/**
 * 大图：全屏显示 "picIntent" 给的图片，点一下关闭
 */
public class LargePhoto extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The activity itself is the listener, so onClick below receives the tap.
        photo.setOnClickListener(this);
        setContentView(photo);
        mGlideManager.load(getIntent().getStringExtra("picIntent")).into(photo);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

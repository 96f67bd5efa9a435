/*
 * Bottom-anchored, untitled dialog that edits a shared BeautyParams in place. Three seek bars
 * write blur, white and red as they move, and a sticker toggle switches between none and heart.
 * Every change goes straight into the passed object, with no cancel or save step.
 */
package com.zalravan.beauty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.ixdarix.knowchat.R;

/**
 * 美颜设置对话框：拖动即改参数；贴纸仅 VIP 可选
 */
public class BeautyDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private final String isVip;
    private final BeautyParams params;

    public BeautyDialog(Context context, String isVip, BeautyParams params) {
        super(context);
        this.isVip = isVip;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.beauty_dialog);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        bind(R.id.sbBeautyBlur, params.blur);
        bind(R.id.sbBeautyWhite, params.white);
        bind(R.id.sbBeautyRed, params.red);
        View sticker = findViewById(R.id.tvBeautySticker);
        // Only the exact string Yes shows the sticker toggle; any other value, including null,
        // hides it.
        sticker.setVisibility("Yes".equals(isVip) ? View.VISIBLE : View.GONE);
        sticker.setOnClickListener(this);
        // Selected whenever the sticker is anything other than none.
        sticker.setSelected(!"none".equals(params.getSticker()));
    }

    private void bind(int id, int value) {
        SeekBar bar = findViewById(id);
        // Range 0-100 is set before the stored value, and a stored value above 100 is clamped by
        // the bar. The listener is added last, so loading the value writes nothing back.
        bar.setMax(100);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so any progress change after binding updates the matching
        // field; unknown ids are ignored.
        int id = seekBar.getId();
        if (id == R.id.sbBeautyBlur) {
            params.blur = progress;
        } else if (id == R.id.sbBeautyWhite) {
            params.white = progress;
        } else if (id == R.id.sbBeautyRed) {
            params.red = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** 贴纸开关 */
    @Override
    public void onClick(View v) {
        // none becomes heart, and any other value, including other sticker names, becomes none.
        params.setSticker("none".equals(params.getSticker()) ? "heart" : "none");
        v.setSelected(!"none".equals(params.getSticker()));
    }
}

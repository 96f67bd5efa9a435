/*
 * A focusable, wrap-content bubble that explains title levels. It picks its tip text from the chat
 * type and drops down below the anchor given to show.
 */
package com.zalravan.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 头衔等级说明气泡（PA 语音 / 其他 视频）
 */
public class RechargeLevelPopupWindow extends PopupWindow {

    public RechargeLevelPopupWindow(Activity activity, String chatType) {
        super(LayoutInflater.from(activity).inflate(R.layout.recharge_level_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent but non-null background, together with outside touch, lets a tap outside
        // the bubble close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        TextView tv = getContentView().findViewById(R.id.tvRechargeLevelTip);
        // Only the exact string "PA" selects the audio tip. Any other value, null included,
        // selects the video tip.
        tv.setText("PA".equals(chatType) ? R.string.kc_recharge_level_tip_audio : R.string.kc_recharge_level_tip_video);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}

/*
 * Provides a focusable drop-down popup with mute, speaker and camera items. A click is turned into
 * one of three int codes, handed to the single registered listener, and then the popup dismisses
 * itself. show() refreshes the selected state of the mute and speaker items from the AV chat
 * manager right before appearing, so they match the current audio state each time the menu opens.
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
import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * 通话中的 "更多" 菜单：静音、扬声器、切换摄像头
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    public static final int ITEM_MUTE = 0;
    public static final int ITEM_SPEAKER = 1;
    public static final int ITEM_CAMERA = 2;

    /** 菜单项点击 */
    public interface OnItemClickListener {
        void onItemClick(int item);
    }

    private final TextView tvMute;
    private final TextView tvSpeaker;
    private OnItemClickListener listener;

    public MorePopupWindow(Activity activity, boolean isDialer) {
        super(LayoutInflater.from(activity).inflate(R.layout.video_call_more_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null, fully transparent background is what lets PopupWindow dismiss on outside
        // touches.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        tvMute = view.findViewById(R.id.tvMoreMute);
        tvSpeaker = view.findViewById(R.id.tvMoreSpeaker);
        tvMute.setOnClickListener(this);
        tvSpeaker.setOnClickListener(this);
        view.findViewById(R.id.tvMoreCamera).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** 在锚点下方弹出，文字反映当前状态 */
    public void show(View anchor) {
        // Selected state is read at each show rather than cached, because mute or speaker may have
        // changed since the menu last opened.
        tvMute.setSelected(AVChatManager.getInstance().isLocalAudioMuted());
        tvSpeaker.setSelected(AVChatManager.getInstance().speakerEnabled());
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than mute or speaker maps to camera; only these three views are wired to
        // this handler in the constructor.
        int item = id == R.id.tvMoreMute ? ITEM_MUTE : id == R.id.tvMoreSpeaker ? ITEM_SPEAKER : ITEM_CAMERA;
        if (listener != null) {
            listener.onItemClick(item);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }
}

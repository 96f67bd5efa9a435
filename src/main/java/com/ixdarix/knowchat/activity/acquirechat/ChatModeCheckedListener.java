/*
 * Stores the chosen chat type on the detail screen. The audio radio button gives "Audio", and any
 * other checked ID gives "Video".
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;

/**
 * 交流模式：语音或视频
 */
class ChatModeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final ConsumeDetailInfo activity;

    ChatModeCheckedListener(ConsumeDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.ConsumeChatType = checkedId == R.id.radiobutton_audio_chat ? "Audio" : "Video";
    }
}

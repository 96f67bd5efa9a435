/*
 * Parses the profile reply with PersonHomeInfoQueryToPack and stores the nickname and icon on
 * VideoConsumeActivity. It then sends PICKER_INFO so ActivityHandler sets the nickname text.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.topack.PersonHomeInfoQueryToPack;

/**
 * 对方资料：记下昵称与头像（结束界面与礼物用），再让界面显示昵称
 */
class PickerInfoListener implements Response.Listener<Object> {

    private final VideoConsumeActivity activity;

    PickerInfoListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        PersonHomeInfoQueryToPack info = PersonHomeInfoQueryToPack.parse(String.valueOf(response));
        // A null parse result, or a reply that is not a success, leaves both fields unchanged and
        // sends no message.
        if (info != null && info.isSuccess()) {
            activity.pickerNickName = info.getNickname();
            activity.pickerIconImage = info.getIconImage3();
            activity.mHandler.sendEmptyMessage(activity.PICKER_INFO);
        }
    }
}

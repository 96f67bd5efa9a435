/*
 * Listener for the friend charge query. On success it stores the parsed option on the activity,
 * then fills the video, audio and message rows with price text and switch state.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.entity.FriendChargeOption;

/**
 * 好友收费设置的查询应答：填入三项开关与价格，并记下以便返回时比较
 */
class CreditGradeCallback implements Response.Listener<Object> {

    private final FriendChatSetActivity2 activity;

    CreditGradeCallback(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A missing or non-success flag shows the error dialog and leaves both the stored option
        // and the rows untouched.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.errorAlertDialog();
            return;
        }
        FriendChargeOption option = FriendChargeOption.parse(String.valueOf(response));
        // Kept on the activity as the values the server last returned, separate from anything the
        // user edits later.
        activity.friendChargeOptionQueryToPack = option;
        activity.videoPriceText.setText(option.videoPrice);
        activity.audioPriceText.setText(option.audioPrice);
        activity.msgPriceText.setText(option.messagePrice);
        // Each call pairs one flag with its own switch, price row and free label; the three calls
        // differ only in which set they get.
        activity.setChargeInfo(option.videoChargeFlag, activity.videoChargeSwitch, activity.videoPriceLayout, activity.videoFreeText);
        activity.setChargeInfo(option.audioChargeFlag, activity.audioChargeSwitch, activity.audioPriceLayout, activity.audioFreeText);
        activity.setChargeInfo(option.messageChargeFlag, activity.msgChargeSwitch, activity.msgPriceLayout, activity.msgFreeText);
    }
}

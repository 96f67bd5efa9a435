/*
 * Looks up what the other member charges before a call from the personal home screen. On success,
 * the video flag picks the audio or video option, the price goes into callPrice, and call starts
 * the call.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import android.view.View;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.entity.FriendChargeOption;

/**
 * 个人主页通话前查询对方对本人的收费：记下价格后拨号
 */
class FriendCallPriceSuccessListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;
    private final boolean video;

    FriendCallPriceSuccessListener(PersonHomeActivity2 activity, boolean video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(true, R.string.retry_later);
            return;
        }
        FriendChargeOption option = FriendChargeOption.parse(String.valueOf(response));
        String flag = video ? option.videoChargeFlag : option.audioChargeFlag;
        // Only a flag equal to Charge uses the listed price; any other flag, or none, gives 0.
        // Example: video true, videoChargeFlag Charge and videoPrice 5 store 5.
        activity.callPrice = "Charge".equals(flag) ? (video ? option.videoPrice : option.audioPrice) : "0";
        activity.call(video);
    }
}

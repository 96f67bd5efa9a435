/*
 * Success callback for a per-minute toll request; it may count one successful charge, then always
 * passes the raw response to the activity.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack2;

/**
 * 计费应答：服务器扣费成功（继续通话）时累计一次通话价格，余额不足由界面处理
 */
class FriendTollSuccess implements Response.Listener<Object> {

    final VideoDialActivity activity;

    FriendTollSuccess(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        CallPack2 pack = CallPack2.parse(String.valueOf(response));
        // Only a reply that parses and whose event is CallTalking counts; e.g. with callPrice 5,
        // three such replies raise sumCosts by 15.
        if (pack != null && "CallTalking".equals(pack.event)) {
            activity.successTollCount++;
            activity.sumCosts += activity.callPrice;
        }
        activity.handCallTollToPack(String.valueOf(response));
    }
}

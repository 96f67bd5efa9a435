/*
 * Main looper handler that turns message codes from the profile's dialogs and gift panels into
 * page actions, dispatching on msg.what.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftReceive;

/**
 * 个人主页（老版）的 Handler：确认取消关注（501）、移出黑名单并关注（600）；送礼成功把送出的礼物计入礼物格（104），
 * 送礼失败提示（105）；礼物记录里的“送礼”（103）打开送礼面板
 */
class CallResetSuccessListener extends Handler {

    private final PersonHomeActivity2 activity;

    CallResetSuccessListener(PersonHomeActivity2 activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the page is finishing are dropped, so no view of a closing
        // activity is touched.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 501:
                activity.decreaseAttention();
                break;
            case 600:
                activity.decreaseBlacklist();
                break;
            case 103:
                // Replays a click on the send gift view, reusing the activity's own click
                // handling.
                activity.onClick(activity.send_gift_tv);
                break;
            case 104:
                // A Gift payload is copied field by field into a GiftReceive for the gift grid;
                // any other obj falls back to setGiftSum with "1" and true.
                if (msg.obj instanceof Gift) {
                    Gift gift = (Gift) msg.obj;
                    GiftReceive receive = new GiftReceive();
                    receive.giftId = gift.giftId;
                    receive.giftName = gift.name;
                    receive.giftPrice = gift.price;
                    receive.giftIcon = gift.iconUrl;
                    activity.updateReceiveGiftInfo(receive);
                } else {
                    activity.setGiftSum("1", true);
                }
                break;
            case 105:
                activity.showToastAlert(true, R.string.retry_later);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}

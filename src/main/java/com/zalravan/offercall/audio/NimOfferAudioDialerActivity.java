/*
 * Entry point for an outgoing audio call in offer mode. launchActivity packs the call info into an
 * intent; readExtras reads it back through readCallInfo and marks the call as audio and offer.
 */
package com.zalravan.offercall.audio;

import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.zalravan.common.NimCallActivity;

/**
 * 云信直连语音拨号：接通后先显示小游戏界面（服务端给出游戏时），再回到语音通话面板
 */
public class NimOfferAudioDialerActivity extends NimCallActivity {

    public static void launchActivity(Context context, ProvideCallInfo callInfo) {
        Intent intent = new Intent(context, NimOfferAudioDialerActivity.class);
        intent.putExtra("callInfo", callInfo);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start one.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean readExtras(Intent intent) {
        ProvideCallInfo info = intent.getParcelableExtra("callInfo");
        if (info == null) {
            return false;
        }
        readCallInfo(info, intent);
        // These assignments come after readCallInfo, so they override whatever it set for these
        // two flags.
        isVideo = false;
        isOffer = true;
        return true;
    }
}

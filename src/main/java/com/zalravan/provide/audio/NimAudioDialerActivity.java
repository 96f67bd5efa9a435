/*
 * Starts and reads the intent for an outgoing audio call. launch and launchActivity put the call
 * info and a source string into the intent; readExtras restores them through readCallInfo and
 * marks the call as audio.
 */
package com.zalravan.provide.audio;

import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.zalravan.common.NimCallActivity;

/**
 * 聊场语音拨号：服务端批准后呼叫对方，接通后显示语音通话面板
 */
public class NimAudioDialerActivity extends NimCallActivity {

    public static void launch(Context context, ProvideCallInfo callInfo) {
        // launch is launchActivity with an empty source.
        launchActivity(context, callInfo, "");
    }

    public static void launchActivity(Context context, ProvideCallInfo callInfo, String source) {
        Intent intent = new Intent(context, NimAudioDialerActivity.class);
        intent.putExtra("callInfo", callInfo);
        intent.putExtra("source", source);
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
        // Set after readCallInfo, so it overrides whatever that set for isVideo.
        isVideo = false;
        return true;
    }
}

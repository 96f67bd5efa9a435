/*
 * Entry points for an outgoing video call. Every launch, launchActivity and start overload ends in
 * the four-argument start, which fills a missing source or coupon id with an empty string.
 * readExtras reads the call info back through readCallInfo and marks the call as video.
 */
package com.zalravan.provide.video;

import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.zalravan.common.NimCallActivity;

/**
 * 聊场视频拨号：服务端批准后呼叫对方，接通后显示视频通话界面
 */
public class NimVideoDialerActivity extends NimCallActivity {

    public static void launch(Context context, ProvideCallInfo callInfo) {
        start(context, callInfo, "", "");
    }

    public static void launchActivity(Context context, ProvideCallInfo callInfo, String source) {
        start(context, callInfo, source, "");
    }

    public static void launchActivity(Context context, ProvideCallInfo callInfo, String source, String couponID) {
        start(context, callInfo, source, couponID);
    }

    public static void start(Context context, ProvideCallInfo callInfo, String source) {
        start(context, callInfo, source, "");
    }

    public static void start(Context context, ProvideCallInfo callInfo, String source, String couponID) {
        Intent intent = new Intent(context, NimVideoDialerActivity.class);
        intent.putExtra("callInfo", callInfo);
        intent.putExtra("source", source);
        // The coupon id is always put as an extra, and it is empty when the caller gave none.
        intent.putExtra("couponID", couponID);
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
        isVideo = true;
        return true;
    }
}

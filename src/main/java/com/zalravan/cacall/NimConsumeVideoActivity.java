/*
 * Consumer-side call screen: it reads a CallInfo extra, marks itself as the dialer and starts
 * talking as soon as the call starts.
 */
package com.zalravan.cacall;

import android.content.Intent;

import com.zalravan.common.NimCallActivity;

/**
 * 陪聊（消费方）通话界面：匹配界面在陪聊者加入后打开本界面，直接进入通话
 */
public class NimConsumeVideoActivity extends NimCallActivity {

    @Override
    protected boolean readExtras(Intent intent) {
        CallInfo info = intent.getParcelableExtra("callInfo");
        // Returning false tells the base activity that the intent carried no callInfo extra.
        if (info == null) {
            return false;
        }
        readCaCallInfo(info);
        isDialer = true;
        return true;
    }

    @Override
    protected void onCallStart() {
        startTalking();
    }
}

/*
 * Takes the delete choice from the share panel on the main thread and opens the confirm dialog.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 动态详情：分享面板里本人的“删除”（10）先确认再删除动态。
 */
class DynamicDetailHandler extends Handler {

    private final DynamicDetailActivity activity;

    DynamicDetailHandler(DynamicDetailActivity activity) {
        // Bound to the main looper, so the dialog is always built on the UI thread, whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 10 is handled. Any other message is ignored.
        if (msg.what == 10) {
            activity.DeltedDynimalDialog();
        }
    }
}

/*
 * Turns update-choice messages into UI actions on the main thread: UPDATE starts a download and
 * CANCEL_UPDATE shows a cancellation toast. Any other what value is ignored.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;

/**
 * 升级选择：UPDATE 时下载（obj 为下载地址），CANCEL_UPDATE 时提示已取消
 */
class AboutKnowChatHandler extends Handler {

    private final AboutKnowChatActivity activity;

    AboutKnowChatHandler(AboutKnowChatActivity activity) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AboutKnowChatActivity.UPDATE) {
            // String.valueOf turns a null obj into the text "null" rather than throwing.
            UpdateDialogUtil.startDownload(activity, String.valueOf(msg.obj));
        } else if (msg.what == AboutKnowChatActivity.CANCEL_UPDATE) {
            ToastUtils.show(activity, "已取消更新");
        }
    }
}

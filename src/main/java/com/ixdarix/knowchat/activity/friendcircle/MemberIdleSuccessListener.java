/*
 * Takes the text from the comment box (message 107) on the main thread and sends it as a comment
 * on the current dynamic.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 我的动态：评论框交来的文字（107）；空时提示请输入，否则随评论请求发出。
 */
class MemberIdleSuccessListener extends Handler {

    private final MyDynamicActivity activity;

    MemberIdleSuccessListener(MyDynamicActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message is skipped unless it is 107 and a target dynamic is set in onPack.
        if (msg.what != 107 || activity.onPack == null) {
            return;
        }
        String content = (String) msg.obj;
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(activity, R.string.please_input);
            return;
        }
        // The text is written into onPack before addComment, which sends that same object.
        activity.onPack.content = content;
        activity.addComment(activity.onPack);
    }
}

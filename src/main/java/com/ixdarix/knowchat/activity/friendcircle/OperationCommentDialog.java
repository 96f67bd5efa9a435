/*
 * Builds the dialog shown for a long-pressed comment. The reply and delete views share one host
 * listener, which must tell them apart by the clicked view's ID.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 长按评论：回复或删除（点击交给宿主）。
 */
class OperationCommentDialog extends Dialog {

    OperationCommentDialog(Context context, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.operation_comment_dialog);
        findViewById(R.id.reply_tv).setOnClickListener(listener);
        findViewById(R.id.delete_tv).setOnClickListener(listener);
    }
}

/*
 * This alert dialog cannot be dismissed with back or an outside touch. Its only exit is the
 * confirm button, which posts resetStatus as an empty message to the given Handler.
 */
package com.ixdarix.knowchat.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 重置密码结果弹框：显示结果，点“确定”后把结果（what = 状态）交给页面的 Handler
 */
final class ResetResultDialog extends AlertDialog {

    ResetResultDialog(Context context, final Handler handler, final int resetStatus, String resetStatusMsg) {
        super(context);
        setMessage(resetStatusMsg);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> handler.sendEmptyMessage(resetStatus));
    }
}

/*
 * Dismisses only the dialog it was clicked in, and holds no state.
 */
package com.melrarel.ui.cacall.video;

import android.content.DialogInterface;

/**
 * “取消”：关掉挂断确认框，通话继续
 */
class HangUpCancelListener implements DialogInterface.OnClickListener {

    HangUpCancelListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

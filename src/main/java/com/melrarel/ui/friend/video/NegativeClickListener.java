/*
 * Dialog button listener that only dismisses the dialog; the activity argument is accepted but not
 * stored.
 */
package com.melrarel.ui.friend.video;

import android.content.DialogInterface;

/**
 * “取消”：关掉挂断确认框，通话继续
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

    NegativeClickListener(VideoDialActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Returns true for back on both press and release, so the dialog never acts on it. Other keys fall
 * through.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 提交中的进度框不让返回键关掉
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {

    ProgressKeyListener(RegsPersonInfoActivity activity) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

/*
 * Shows the guard rules text in a confirm dialog whose only button is confirm.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.content.Context;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

/**
 * 守护说明
 */
final class GuardRulesDialog {

    /**
     * Not instantiable; only the static show method is used.
     */
    private GuardRulesDialog() {
    }

    static void show(Context context) {
        new ConfirmDialog(context).setup()
                .setMessage(context.getString(R.string.kc_guard_rules))
                .setPositiveButton(context.getString(R.string.kc_confirm), null)
                .show();
    }
}

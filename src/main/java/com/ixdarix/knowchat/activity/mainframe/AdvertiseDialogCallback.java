/*
 * Runs an advertise dialog as one task in a dialog queue. show displays it and calls the queue's
 * onDone when it is dismissed; cancel detaches that callback before dismissing, so a cancelled
 * dialog does not advance the queue.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.DialogInterface;

import com.ixdarix.knowchat.common.dialog.DialogTask;
import com.ixdarix.knowchat.view.AdvertiseDialog;

/**
 * 弹窗队列中的广告弹窗：显示广告，关闭后继续下一个弹窗
 */
class AdvertiseDialogCallback extends DialogTask {

    private final ProvideFragment host;
    private final AdvertiseDialog dialog;

    AdvertiseDialogCallback(ProvideFragment host, AdvertiseDialog dialog) {
        super(null);
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void show(final Runnable onDone) {
        // When the fragment is no longer added the dialog is skipped but onDone still runs, so the
        // queue does not stall.
        if (!host.isAdded()) {
            onDone.run();
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDone.run();
            }
        });
        dialog.show();
    }

    @Override
    public void cancel() {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
    }
}

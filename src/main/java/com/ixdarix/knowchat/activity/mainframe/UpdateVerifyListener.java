/*
 * Handles the optional update check. When a new version exists, it queues an update dialog in the
 * fragment's main dialog manager and starts the queue if the fragment is visible to the user.
 * Confirming opens the download URL with a view intent, and any dismissal reports the task done so
 * the queue can move on. Request errors are ignored.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.common.dialog.DialogTask;
import com.ixdarix.knowchat.network.topack.UpdateVerifyToPack;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

/**
 * 非强制更新检查：有新版本时把更新提示排进弹窗队列，确认后打开下载地址
 */
class UpdateVerifyListener implements Response.Listener<String>, Response.ErrorListener {

    private final ProvideFragment host;
    private final String requestCode;

    UpdateVerifyListener(ProvideFragment host, Class<UpdateVerifyToPack> toPackClass, String requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String response) {
        final UpdateVerifyToPack toPack = UpdateVerifyToPack.parse(response);
        // Nothing is queued when the reply fails to parse, reports no new version, or arrives
        // after the fragment is detached.
        if (toPack == null || !toPack.hasNewVersion() || !host.isAdded()) {
            return;
        }
        host.mMainDialogManager.addTask(new DialogTask(null) {
            @Override
            public void show(final Runnable onDone) {
                // The task can run well after it was queued; if the fragment is detached by then,
                // it reports done at once so the queue is not held up.
                if (!host.isAdded()) {
                    onDone.run();
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(host.mContext).builder()
                        .setTitle(R.string.provide_update_title)
                        .setMessage(toPack.updateContent)
                        .setOnConfirmListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(toPack.downloadUrl)));
                            }
                        });
                // onDone runs on every dismissal, whether or not the user confirmed, and it is the
                // only signal the queue gets that this dialog is finished.
                dialog.setOnDismissListener(d -> onDone.run());
                dialog.show();
            }
        });
        // When the fragment is not visible, the task stays queued until a later startDialogs call.
        if (host.getUserVisibleHint()) {
            host.mMainDialogManager.startDialogs();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

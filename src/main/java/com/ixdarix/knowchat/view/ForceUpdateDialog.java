/*
 * Non-cancelable dialog that shows update notes. Its one button hands the download URL to
 * UpdateDialogUtil.startDownload, and this class never dismisses the dialog.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;

/**
 * 强制升级框：显示更新说明，只能点“立即更新”去下载，不能关闭
 */
public class ForceUpdateDialog extends Dialog {

    public ForceUpdateDialog(final Context context, String updateContent, final String downloadUrl) {
        super(context);
        setContentView(R.layout.force_update_dialog);
        // Blocks closing by the back key or by a tap outside, leaving the update button as the
        // only action.
        setCancelable(false);
        ((TextView) findViewById(R.id.tvForceUpdateContent)).setText(updateContent);
        findViewById(R.id.tvForceUpdateNow).setOnClickListener(v -> UpdateDialogUtil.startDownload(context, downloadUrl));
    }
}

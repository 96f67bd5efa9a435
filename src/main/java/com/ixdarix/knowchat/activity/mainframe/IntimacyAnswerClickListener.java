/*
 * On click, shows a confirm dialog with the intimacy explanation text and a confirm button that
 * has no listener of its own.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

/**
 * 信息区“亲密关系说明”：弹出说明
 */
class IntimacyAnswerClickListener implements View.OnClickListener {

    private final NoticeFragment host;

    IntimacyAnswerClickListener(NoticeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on getActivity(), so this click must happen while the fragment is
        // attached.
        new ConfirmDialog(host.getActivity()).setup()
                .setMessage(host.getString(R.string.kc_intimacy_answer))
                .setPositiveButton(host.getString(R.string.kc_confirm), null)
                .show();
    }
}

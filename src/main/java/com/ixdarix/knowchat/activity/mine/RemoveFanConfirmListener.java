/*
 * Button callback for the confirmation dialog. It forwards the member captured at construction to
 * the activity's removeFan when the button is clicked.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;

import com.ixdarix.knowchat.entity.BlacklistMember;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 确认框的确定按钮：对这位会员执行操作
 */
class RemoveFanConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final MineFansListActivity activity;
    /**
     * Fixed per listener instance, so each dialog acts on the member it was built for, even if the
     * list changes meanwhile.
     */
    private final BlacklistMember member;

    RemoveFanConfirmListener(MineFansListActivity activity, BlacklistMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.removeFan(member);
    }
}

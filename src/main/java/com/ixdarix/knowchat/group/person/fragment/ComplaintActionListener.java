/*
 * Forwards the blacklist item chosen in the complaint dialog straight to the person home
 * fragment's onBlackListAction.
 */
package com.ixdarix.knowchat.group.person.fragment;

import com.ixdarix.knowchat.view.dialog.ComplaintDialog;

/**
 * 更多菜单中的黑名单项：加入或移出黑名单
 */
class ComplaintActionListener implements ComplaintDialog.OnComplaintActionListener {

    private final PersonHomeFragment fragment;

    ComplaintActionListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBlackListAction() {
        fragment.onBlackListAction();
    }
}

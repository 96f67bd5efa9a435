/*
 * Turns the ShareDialog result into a success or failure toast on the host; it keeps no state and
 * changes none.
 */
package com.ixdarix.knowchat.activity.person;

import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 分享他人主页的结果
 */
class InviteShareCallback implements ShareDialog.ShareBackCallBack {

    private final PersonHomeInfoActivity host;

    InviteShareCallback(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void shareBack(boolean isSuccess) {
        ToastUtils.show(host, isSuccess ? "分享成功" : "分享失败");
    }
}

/*
 * Receives the share dialog's result and shows a failure message only when sharing did not
 * succeed; success shows nothing.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 分享结果
 */
class ShareListener implements ShareDialog.ShareBackCallBack {

    private final PersonDynamicActivity activity;

    ShareListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void shareBack(boolean isSuccess) {
        if (!isSuccess) {
            ToastUtils.show(activity, R.string.kc_share_fail);
        }
    }
}

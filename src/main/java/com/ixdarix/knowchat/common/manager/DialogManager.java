/*
 * Builds CommonDialogs for failed follows, joining title and message into one text with a blank
 * line between them, since only setMessage is used.
 */
package com.ixdarix.knowchat.common.manager;

import android.content.Context;

import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 关注失败时的提示框
 */
public class DialogManager {

    /** 关注数已满 */
    public static CommonDialog createOverAttentionDialog(Context context, String title, String message) {
        return new CommonDialog(context).builder().setMessage(title + "\n\n" + message).setConfirmButton("知道了", null);
    }

    /** 需升级超级会员：确定后打开超级会员开通页 */
    public static CommonDialog createUpgradeSvipDialog(final Context context, String title, String message) {
        // The click lambda captures context to open the pay page, passing 9 where DialogFactory
        // passes 1.
        return new CommonDialog(context).builder().setMessage(title + "\n\n" + message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去开通", (dialog, view) -> SVipPayPackageDialogActivity.start(context, 9));
    }
}

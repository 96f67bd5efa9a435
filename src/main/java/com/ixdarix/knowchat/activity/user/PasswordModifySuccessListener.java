/*
 * Handles the new-password reply in RetrievePasswordActivity3. The progress dialog is closed
 * first. PortReply then picks one of two outcomes: save the account and finish, or show the
 * server's text and re-enable the complete button.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.common.manager.AppManager;
import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 新密码已设置：记下帐号供登录页回填，关闭本页；失败则提示并可重试
 */
final class PasswordModifySuccessListener implements Response.Listener<Object> {

    private final RetrievePasswordActivity3 activity;

    PasswordModifySuccessListener(RetrievePasswordActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        if (activity.pd != null) {
            activity.pd.cancel();
        }
        Map<String, String> fields = PortReply.fields(String.valueOf(response));
        if (PortReply.isSuccess(fields)) {
            // The account is saved from the page's phoneNum and password fields, so both must
            // still hold the submitted values when the reply arrives.
            AppManager.saveAccount(activity.phoneNum, activity.password);
            ToastUtils.show(activity, "密码修改成功");
            activity.finish();
        } else {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
            activity.findViewById(com.ixdarix.knowchat.R.id.completeBtn_retrieve_password_3).setEnabled(true);
        }
    }
}

/*
 * Handles the reply to a chat request status change. It closes the loading dialog first, then
 * parses the reply into a CallPack.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 求聊状态应答：取消成功后设为空闲并关闭等待界面；失败提示服务器的说明
 */
class ConsumeSuccessListener implements Response.Listener<Object> {

    private final ConsumeLoading activity;
    private final String buildType;

    ConsumeSuccessListener(ConsumeLoading activity, String buildType) {
        this.activity = activity;
        this.buildType = buildType;
    }

    @Override
    public void onResponse(Object response) {
        activity.dismissLoadingDialog();
        CallPack pack = CallPack.fromXml(String.valueOf(response));
        // A reply that cannot be parsed, or any flag other than #SUCCESS#, shows the server text
        // and keeps the screen open. When parsing failed, the toast text is empty.
        if (pack == null || !"#SUCCESS#".equals(pack.returnFlag)) {
            ToastUtils.show(activity, pack == null ? "" : pack.returnText);
            return;
        }
        // Only a successful ConsumeCancel resets the member to idle and closes the waiting screen;
        // other build types just close the dialog.
        if ("ConsumeCancel".equals(buildType)) {
            activity.setMemberIdle();
            activity.finish();
        }
    }
}

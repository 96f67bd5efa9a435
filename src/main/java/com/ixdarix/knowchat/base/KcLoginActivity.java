/*
 * Adds one behaviour to the status-bar activity: pages whose isLoginRequired returns true register
 * the login-finish action and close themselves when it arrives.
 */
package com.ixdarix.knowchat.base;

/**
 * 登录流程中的单碎片界面；登录完成时由 AppManager.finishLoginActivities 一并关闭
 */
public abstract class KcLoginActivity extends KcStatusBarActivity {

    /** 本页是否属于登录流程（是则随登录完成关闭） */
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initReceivers() {
        // Calling super keeps any actions the parent registers.
        super.initReceivers();
        if (isLoginRequired()) {
            registerAction(com.ixdarix.knowchat.common.manager.AppManager.ACTION_FINISH_LOGIN);
        }
    }

    @Override
    public void onReceiverAction(android.content.Context context, android.content.Intent data) {
        super.onReceiverAction(context, data);
        // Putting the constant first means a broadcast with a null action simply does not match.
        if (com.ixdarix.knowchat.common.manager.AppManager.ACTION_FINISH_LOGIN.equals(data.getAction())) {
            finish();
        }
    }
}

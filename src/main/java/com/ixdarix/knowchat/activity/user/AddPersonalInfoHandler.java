/*
 * Runs on the main looper, so its cases may touch views whichever thread sent the message.
 */
package com.ixdarix.knowchat.activity.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 头像上传完（102 提交资料，103 提示失败）；定位检查有了结果（4097/4098）时收起加载层
 */
class AddPersonalInfoHandler extends Handler {

    private final AddPersonalInfoActivity activity;

    AddPersonalInfoHandler(AddPersonalInfoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 102 goes on to the profile submission without closing the progress dialog here.
        case 102:
            activity.addPersonalInfo();
            break;
        case 103:
            activity.cancelProgressDialg();
            activity.confirmBtn.setEnabled(true);
            ToastUtils.showToast(activity, R.string.photo_fail);
            break;
        case 4097:
        // The found and the not-yet-found results both hide the loading view, so it disappears on
        // the first check either way.
        case 4098:
            activity.loading_progress.setVisibility(View.GONE);
            break;
        }
    }
}

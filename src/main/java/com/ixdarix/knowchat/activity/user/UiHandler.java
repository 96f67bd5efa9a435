/*
 * Main-looper handler for RegsPersonInfoActivity. Code 110, sent by SaveIconTask, goes on to
 * addPersonalInfo and leaves the progress dialog to the profile request's listeners. Code 111
 * closes the dialog and re-enables confirmBtn.
 */
package com.ixdarix.knowchat.activity.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 头像上传完（110 提交资料，111 提示失败）；定位检查有了结果（4097/4098）时收起加载层
 */
class UiHandler extends Handler {

    private final RegsPersonInfoActivity activity;

    UiHandler(RegsPersonInfoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 110:
            activity.addPersonalInfo();
            break;
        case 111:
            activity.cancelProgressDialg();
            activity.confirmBtn.setEnabled(true);
            ToastUtils.showToast(activity, R.string.photo_fail);
            break;
        // Both of these codes only hide loading_progress. Any code not listed falls through the
        // switch with no effect.
        case 4097:
        case 4098:
            activity.loading_progress.setVisibility(View.GONE);
            break;
        }
    }
}

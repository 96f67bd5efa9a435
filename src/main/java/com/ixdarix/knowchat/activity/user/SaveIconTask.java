/*
 * Single-upload version for RegsPersonInfoActivity. Only filePath[0] is sent, tagged with the
 * intent's memberID and the IconImage type.
 */
package com.ixdarix.knowchat.activity.user;

import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.utils.UploadUtil;

/**
 * 上传选好的头像，地址记入 iconImage 的三格；成功发 110，失败发 111
 */
class SaveIconTask implements Runnable, UploadUtil.UploadCallback<String> {

    private final RegsPersonInfoActivity activity;

    SaveIconTask(RegsPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UploadUtil.upload(new UploadRequest(activity.filePath[0],
                activity.getIntent().getStringExtra("memberID"), "IconImage"), this);
    }

    @Override
    public void onSuccess(String fileName) {
        // The one returned file name fills all three iconImage slots, so any slot that is read
        // gives the same picture.
        activity.iconImage[0] = fileName;
        activity.iconImage[1] = fileName;
        activity.iconImage[2] = fileName;
        activity.mHandler.sendEmptyMessage(110);
    }

    @Override
    public void onFailure(String message) {
        activity.mHandler.sendEmptyMessage(111);
    }
}

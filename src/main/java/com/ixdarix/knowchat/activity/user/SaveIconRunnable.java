/*
 * Uploads each entry of filePath in turn, with each success callback starting the next upload. A
 * failure sends 103 and calls uploadNext no more, so the chain stops there.
 */
package com.ixdarix.knowchat.activity.user;

import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.utils.UploadUtil;

/**
 * 依次上传三种尺寸的头像，地址记入 iconImage；全部成功发 102，任一失败发 103
 */
class SaveIconRunnable implements Runnable, UploadUtil.UploadCallback<String> {

    private final AddPersonalInfoActivity activity;
    private int index;

    SaveIconRunnable(AddPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Resetting index lets a new run start over at filePath[0].
        index = 0;
        uploadNext();
    }

    private void uploadNext() {
        UploadUtil.upload(new UploadRequest(activity.filePath[index],
                activity.getIntent().getStringExtra("memberID"), "IconImage"), this);
    }

    @Override
    public void onSuccess(String fileName) {
        // Post-increment stores the name in the current slot and then advances. With three paths,
        // slots 0, 1 and 2 fill, and index reaching 3 sends 102.
        activity.iconImage[index++] = fileName;
        if (index < activity.filePath.length) {
            uploadNext();
        } else {
            activity.mHandler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onFailure(String message) {
        activity.mHandler.sendEmptyMessage(103);
    }
}

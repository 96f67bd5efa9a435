/*
 * Continues profile submission once the cropped avatar upload ends. On success the server file
 * name becomes the first argument of submitProfile, with the other two empty; on failure the
 * progress ring is hidden and a toast shown.
 */
package com.ixdarix.knowchat.activity.guard;

import android.view.View;

import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UploadUtil;

/**
 * 裁剪后头像的上传结果：成功后以服务器上的文件名作为裁剪头像提交资料
 */
class ImageClipCallback implements UploadUtil.UploadCallback {

    private final PerfectProfileActivity activity;

    ImageClipCallback(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String fileName) {
        activity.submitProfile(fileName, "", "");
    }

    @Override
    public void onFailure(String message) {
        activity.progressRing.setVisibility(View.GONE);
        // An empty failure message is replaced with a fixed retry prompt.
        ToastUtils.show(activity, StringUtils.isEmpty(message) ? "头像上传失败，请重试" : message);
    }
}

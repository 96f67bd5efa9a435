/*
 * Final step of the report upload: it records the screenshot name if the upload worked, then
 * submits the report in either case.
 */
package com.zalravan.common;

import com.ixdarix.knowchat.utils.UploadUtil;

/**
 * 截图上传完成后提交举报；没有截图可传时只凭录音提交
 */
class ImageUploadCallback implements UploadUtil.UploadCallback<String> {

    private final CallReportActivity activity;

    ImageUploadCallback(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String fileName) {
        activity.imageFilePath = fileName;
        activity.submitReport();
    }

    @Override
    public void onFailure(String message) {
        // A failed screenshot still submits. imageFilePath keeps its earlier value, so the report
        // rests on the recording.
        activity.submitReport();
    }
}

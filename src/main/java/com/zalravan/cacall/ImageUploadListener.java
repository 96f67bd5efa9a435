/*
 * Second step of the report upload, which runs after the audio URL is known. The result of the
 * screenshot upload is passed, together with that URL, to the activity's submitReport.
 */
package com.zalravan.cacall;

import com.ixdarix.knowchat.utils.UploadUtil;

/**
 * 截图上传完成后提交投诉；没有截图可传时只凭录音提交
 */
class ImageUploadListener implements UploadUtil.UploadCallback<String> {

    private final CACallReportIncreaseActivity activity;
    private final String audioUrl;

    ImageUploadListener(CACallReportIncreaseActivity activity, String audioUrl) {
        this.activity = activity;
        this.audioUrl = audioUrl;
    }

    @Override
    public void onSuccess(String fileName) {
        activity.submitReport(audioUrl, fileName);
    }

    @Override
    public void onFailure(String message) {
        // A failed screenshot upload does not stop the report. An empty image name is passed, so
        // the submission goes ahead with the recording alone.
        activity.submitReport(audioUrl, "");
    }
}

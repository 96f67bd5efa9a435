/*
 * Upload callback for the complaint's audio file: on success it passes the uploaded file name to
 * the activity's image upload, chaining the two uploads; on failure it hides the progress view and
 * shows the message.
 */
package com.zalravan.cacall;

import android.view.View;

import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UploadUtil;

/**
 * 录音上传完成：接着上传截图；录音传不上去则停止投诉并提示
 */
class AudioUploadListener implements UploadUtil.UploadCallback<String> {

    private final CACallReportIncreaseActivity activity;

    AudioUploadListener(CACallReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String fileName) {
        activity.uploadImages(fileName);
    }

    @Override
    public void onFailure(String message) {
        activity.progressView.setVisibility(View.GONE);
        ToastUtils.show(activity, message);
    }
}

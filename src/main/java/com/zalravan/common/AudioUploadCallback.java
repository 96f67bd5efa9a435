/*
 * First step of the report upload: it stores the uploaded recording's name on the activity and
 * then starts the screenshot upload.
 */
package com.zalravan.common;

import android.view.View;

import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UploadUtil;

/**
 * 通话录音上传完成：接着上传截图；录音传不上去则停止举报并提示
 */
class AudioUploadCallback implements UploadUtil.UploadCallback<String> {

    private final CallReportActivity activity;

    AudioUploadCallback(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String fileName) {
        // The name must be stored before uploadImageReport runs, because the later submission
        // reads recordFilePath.
        activity.recordFilePath = fileName;
        activity.uploadImageReport();
    }

    @Override
    public void onFailure(String message) {
        // Unlike a screenshot failure, a recording failure ends the chain: the spinner is hidden
        // and the upload's message is shown.
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.show(activity, message);
    }
}

/*
 * Hands recording to whatever app handles the video capture intent, and closes as soon as that app
 * returns. If no such app exists, a toast is shown and the page closes at once.
 */
package com.ixdarix.knowchat.activity.accompany.svideo.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 录制小视频：交给系统相机录制，录完或取消后回到上一页
 */
public class SVideoRecordActivity extends Activity {

    private static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no app handles the intent, resolveActivity returns null; starting it anyway would
        // throw ActivityNotFoundException.
        if (capture.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(capture, REQUEST_RECORD);
        } else {
            ToastUtils.show(this, "没有可用的相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes for any result code; the returned data is not read.
        finish();
    }
}

/*
 * Opens the system image picker as soon as it is created. It turns the returned content URI into a
 * file path with UriPathUtils, then finishes with that path or with a cancel.
 */
package com.ixdarix.knowchat.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixdarix.knowchat.utils.UriPathUtils;

/**
 * 选一张相册里的图片，以 "filePath" 交回调用页；未选则取消
 */
public class PhotoChooseActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens only on a fresh start. After recreation the picker is already open and
        // its result is still delivered, so a second one is not launched.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any missing piece ends as RESULT_CANCELED: a cancelled picker, no data, no URI, or a
        // null path from UriPathUtils.
        String path = resultCode == RESULT_OK && data != null && data.getData() != null
                ? UriPathUtils.getPath(this, data.getData()) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("filePath", path));
        }
        finish();
    }
}

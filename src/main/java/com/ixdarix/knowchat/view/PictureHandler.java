/*
 * Handler on the main looper that runs UI work for ViewPagePictureActivity. REFRESH writes
 * "current/total", for example "3/5" at index 2 of five pages. RETURN sends the host's picture
 * list back under "removeList" with RESULT_OK and finishes the activity.
 */
package com.ixdarix.knowchat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 大图翻页的界面更新：0 刷新页码，1 把剩下的图片（"removeList"）交回打开者并关闭
 */
class PictureHandler extends Handler {

    static final int REFRESH = 0;
    static final int RETURN = 1;

    private final ViewPagePictureActivity host;

    PictureHandler(ViewPagePictureActivity host) {
        // The main looper makes the view updates run on the UI thread, whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == REFRESH) {
            host.txt_number.setText((host.indexs + 1) + "/" + host.pageAdapter.getCount());
        } else if (msg.what == RETURN) {
            host.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("removeList", host.picture));
            host.finish();
        }
    }
}

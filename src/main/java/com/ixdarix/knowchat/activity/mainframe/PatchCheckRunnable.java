/*
 * Queries for a patch on the thread running this task, then hands checkSophixResult to the
 * activity's UI thread.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.midust.sophix_check_lib.manager.SophixCheckManager;

/**
 * 后台线程：查询补丁，再回到主线程检查结果
 */
class PatchCheckRunnable implements Runnable {

    private final MainFrameActivity host;

    PatchCheckRunnable(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        SophixCheckManager.getInstance().queryPatch();
        // This is posted only after queryPatch returns, and the check runs on the UI thread.
        host.runOnUiThread(host::checkSophixResult);
    }
}

/*
 * Match listener for the cancel request: whatever the result, it re-enables the activity's start
 * button unless the activity is finishing.
 */
package com.ixdarix.knowchat.activity.acquire;

import java.util.Map;

/**
 * 取消匹配完成：开始按钮可再点
 */
class CancelCallListener implements CallMatchManager.MatchListener {

    private final CACallGameActivity activity;

    CancelCallListener(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Map<String, String> fields, String xml) {
        if (!activity.isFinishing()) {
            activity.startButton.setEnabled(true);
        }
    }
}

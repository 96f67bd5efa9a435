/*
 * Takes the patch status as a string and saves it as an int preference when it differs from the
 * code given at construction.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.midust.sophix_check_lib.manager.SophixCheckManager;

/**
 * 补丁状态回调：状态码与上次记下的不同时保存，供下次检查
 */
class SophixResultCallback implements SophixCheckManager.Callback {

    private final MainFrameActivity host;
    private final int code;

    SophixResultCallback(MainFrameActivity host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void onPatchStatus(String status) {
        int newCode;
        try {
            // A status that is not a number is ignored, and nothing is saved.
            newCode = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return;
        }
        // Example: constructed with 0, status "12" saves 12, while status "0" writes nothing.
        if (newCode != code) {
            PreferenceUtils.putInt(host, AppConstants.KEY_SOPHIX_CODE, newCode);
        }
    }
}

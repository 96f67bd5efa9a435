/*
 * Applies one toggle of the test-log switch in three places: the stored preference, the enabled
 * state of the submit button, and Linphone's global log level.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.view.SlideSwitch;

import org.linphone.core.LinphoneCoreFactory;

/**
 * 提交日志开关：打开时记 "1"、可提交并记详细日志，关闭时记 "0"
 */
class TestLogSwitchListener implements SlideSwitch.SwitchChangeListener {

    private final SubmitTestLogActivity activity;

    TestLogSwitchListener(SubmitTestLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(SlideSwitch view, boolean on) {
        PreferenceUtils.putString(activity, SubmitTestLogActivity.SUBMIT_TESTLOG_KEY, on ? "1" : "0");
        activity.my_submit_testlog_btn.setEnabled(on);
        // On selects level 2 and off selects level 4; these numbers go to setLogLevel unchanged.
        LinphoneCoreFactory.instance().setLogLevel(on ? 2 : 4);
    }
}

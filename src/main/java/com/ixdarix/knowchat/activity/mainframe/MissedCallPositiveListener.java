/*
 * Handles the "already enabled" button of the missed-call tip by storing today's date as
 * yyyy-MM-dd under the tip date key; nothing else is opened.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.utils.TimeFormatUtils;

/**
 * 未接来电提示“已开启”：今天不再提示
 */
class MissedCallPositiveListener implements View.OnClickListener {

    private final MainFrameActivity host;

    MissedCallPositiveListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // This uses the same key and format as the settings button, so both choices record the day
        // the same way.
        PreferenceUtils.put(AppConstants.KEY_MISSED_CALL_TIPS_DATE, TimeFormatUtils.format("yyyy-MM-dd"));
    }
}

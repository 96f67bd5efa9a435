/*
 * Handles the settings button of the missed-call tip. It stores today's date under the tip date
 * key and then opens this app's system details settings page.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.utils.TimeFormatUtils;

/**
 * 未接来电提示“去设置”：今天不再提示，打开本应用的系统设置页
 */
class MissedCallNegativeListener implements View.OnClickListener {

    private final MainFrameActivity host;

    MissedCallNegativeListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The date is stored as yyyy-MM-dd, so on the same day the stored string equals today's
        // formatted date.
        PreferenceUtils.put(AppConstants.KEY_MISSED_CALL_TIPS_DATE, TimeFormatUtils.format("yyyy-MM-dd"));
        // The "package" URI built from this app's package name selects this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host.getPackageName(), null));
        host.startActivity(intent);
    }
}

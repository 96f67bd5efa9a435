/*
 * Handles the price-options reply. It hides the progress layer and parses the XML into
 * PriceSettings. On success it stores the settings on the activity and opens the price selector;
 * otherwise it shows the reply's text.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.PriceSettings;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 价格选项的应答：有选项时弹出价格选择
 */
class PriceInfoSuccessListener implements Response.Listener<Object> {

    private final ReleaseDynamicActivity activity;

    PriceInfoSuccessListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        PriceSettings settings = PriceSettings.parse(String.valueOf(response));
        if (settings.isSuccess()) {
            activity.priceInfo = settings;
            activity.showPriceSelector();
        } else {
            ToastUtils.show(activity, settings.returnText);
        }
    }
}

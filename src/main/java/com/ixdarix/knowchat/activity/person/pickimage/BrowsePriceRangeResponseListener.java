/*
 * Stores the parsed range on the host before any branch, so showPriceDialog and showInfoDialog can
 * read it from mPriceInfo.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.notice.PriceRangeQuery;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 价格区间应答：成功时弹出定价框；不能定价时显示服务器给的说明框，否则提示失败原因
 */
class BrowsePriceRangeResponseListener implements Response.Listener<String> {

    private final PickImageBrowseActivity host;
    private final String imagePath;

    BrowsePriceRangeResponseListener(PickImageBrowseActivity host, String imagePath) {
        this.host = host;
        this.imagePath = imagePath;
    }

    @Override
    public void onResponse(String response) {
        PriceRangeQuery range = PriceRangeQuery.parse(response);
        host.mPriceInfo = range;
        // Checks run in order: success opens the price dialog, a failure with an infoTitle opens
        // the info dialog, and only a failure without a title falls back to a toast of returnText.
        if (range.isSuccess()) {
            host.showPriceDialog(imagePath);
        } else if (!StringUtils.isEmpty(range.infoTitle)) {
            host.showInfoDialog(range);
        } else {
            ToastUtils.show(host, range.returnText);
        }
    }
}

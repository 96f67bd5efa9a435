/*
 * Turns an advert reply into a pop-up. The first parsed advert supplies the jump type and link,
 * which are stored on the activity, and the image, which is shown in a new CoinDialog whose clicks
 * go to the activity.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.AdvertisementQueryPack;

import java.util.List;

/**
 * 弹窗广告的应答：有广告时显示 CoinDialog，点图片按跳转码跳转
 */
class AdvertisementResponseListener implements Response.Listener<Object> {

    private final FragmentMainActivity activity;

    AdvertisementResponseListener(FragmentMainActivity activity, String loadType) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        List<Advertisement> ads = AdvertisementQueryPack.parse(String.valueOf(reply));
        // Shows nothing when there is no advert, or when the activity is already finishing, since
        // showing a dialog on a finishing activity can fail.
        if (ads.isEmpty() || activity.isFinishing()) {
            return;
        }
        Advertisement ad = ads.get(0);
        activity.jumpType = ad.jumpType;
        activity.adUrlStr = ad.linkUrl;
        activity.getCoinDialog = new CoinDialog(activity, ad.imageUrl, activity);
        activity.getCoinDialog.show();
    }
}

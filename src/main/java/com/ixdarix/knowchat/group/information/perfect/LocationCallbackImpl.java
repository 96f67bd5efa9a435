/*
 * On location success it ignores the given coordinates and reads the city code already saved in
 * preferences under KEY_CITY_CODE. It stores that code on the fragment, where the submit handler
 * uses it, and shows the code's city name.
 */
package com.ixdarix.knowchat.group.information.perfect;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.location.LocationHelper;
import com.ixdarix.knowchat.utils.CityUtils;

/**
 * 定位成功：取所在城市（本机记下的城市编码）并显示城市名
 */
class LocationCallbackImpl implements LocationHelper.LocationCallback {

    private final PerfectInfoFragment fragment;

    LocationCallbackImpl(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationSuccess(String longitude, String latitude) {
        String cityCode = PreferenceUtils.get(AppConstants.KEY_CITY_CODE);
        // A null or empty saved code leaves both the fragment's cityCode and the region text
        // unchanged.
        if (cityCode == null || cityCode.isEmpty()) {
            return;
        }
        fragment.cityCode = cityCode;
        // When the region view is null only the text update is skipped; cityCode has already been
        // recorded.
        if (fragment.mTvRegion != null) {
            fragment.mTvRegion.setText(CityUtils.getCityName(cityCode));
        }
    }
}

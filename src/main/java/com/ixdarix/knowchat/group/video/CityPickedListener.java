/*
 * Handles a city picked in the picker. It stores the city code and name in the video fragment and
 * saves the code in preferences. It then renames the second title and asks the region list to
 * reload videos for that city.
 */
package com.ixdarix.knowchat.group.video;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.view.CityPickerDialog;

/**
 * 选了城市：记下并换到该城市的同城视频，城市标题随之更新
 */
class CityPickedListener implements CityPickerDialog.OnCitySelectListener {

    private final VideoFragment fragment;

    CityPickedListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitySelect(CityEntity province, CityEntity city) {
        // Codes shorter than six characters are ignored, because the first six characters are
        // passed on as a separate argument below.
        if (city == null || city.code == null || city.code.length() < 6) {
            return;
        }
        fragment.mCityCode = city.code;
        fragment.mCityName = city.name;
        PreferenceUtils.put(AppConstants.KEY_SELECTED_CITY_CODE, city.code);
        // The title list may not hold the city title yet; this guard avoids an index error.
        if (fragment.mTitleViews.size() > 1) {
            fragment.mTitleViews.get(1).setText(city.name);
        }
        // A code such as 12345678 sends 123456 as the first argument and 12345678 as the second.
        fragment.mRegionFragment.onUpdateVideos(city.code.substring(0, 6), city.code);
    }
}

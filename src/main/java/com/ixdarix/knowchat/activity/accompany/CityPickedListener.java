package com.ixdarix.knowchat.activity.accompany;

import com.ixdarix.knowchat.common.cache.CacheStore;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.view.CityPickerDialog;

/**
 * 同城标签下选了城市：记下城市，标签显示城市名，同城列表换成该城市的小视频
 */
class CityPickedListener implements CityPickerDialog.OnCitySelectListener {

    private final SVideoFragment fragment;

    CityPickedListener(SVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitySelect(CityEntity province, CityEntity city) {
        if (city == null || city.code == null || city.code.length() < 6) {
            return;
        }
        CacheStore.put(AppConstants.KEY_SELECTED_CITY_CODE, city.code);
        fragment.tvSVideoCity.setText(city.name.length() > 3 ? city.name.substring(0, 3) + "..." : city.name);
        if (fragment.mCityFragment != null) {
            fragment.mCityFragment.onUpdateVideos(city.code.substring(0, 6), city.code);
        }
    }
}

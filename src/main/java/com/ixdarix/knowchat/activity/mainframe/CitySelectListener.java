/*
 * Applies a city picked in the picker dialog: its code goes to the fragment and to preferences, a
 * shortened name goes into the second tab title, and the code is set as REGION_CODE in the city
 * fragment's parameters.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.view.CityPickerDialog;

/**
 * 城市选择：记住所选城市，改写城市标签并按该城市刷新城市页
 */
class CitySelectListener implements CityPickerDialog.OnCitySelectListener {

    private final ProvideFragment host;

    CitySelectListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onCitySelect(CityEntity province, CityEntity city) {
        host.cityCode = city.code;
        // Names over three characters keep three plus an ellipsis, e.g. a five-character name
        // becomes its first three followed by "...".
        host.cityName = city.name.length() > 3 ? city.name.substring(0, 3) + "..." : city.name;
        PreferenceUtils.put(AppConstants.KEY_CITY_CODE, city.code);
        // Index 1 is the city tab; the size check keeps a one-entry title list from being written
        // past its end.
        if (host.titles.size() > 1) {
            host.titles.set(1, host.cityName);
            if (host.magicIndicator.getNavigator() != null) {
                host.magicIndicator.getNavigator().notifyDataSetChanged();
            }
        }
        host.cityMap.put("REGION_CODE", city.code);
        // The city fragment is refreshed only once its view exists; cityMap is updated either way.
        if (host.mCityFragment != null && host.mCityFragment.getView() != null) {
            host.mCityFragment.setParamsAndListener(host.cityMap);
        }
    }
}

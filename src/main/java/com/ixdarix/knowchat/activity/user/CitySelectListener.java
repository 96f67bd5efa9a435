/*
 * Stores a picked province and city on the page: the names for reselecting later, the city's code
 * as the value, and "province-city" as the label, so names A and B give "A-B".
 */
package com.ixdarix.knowchat.activity.user;

import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.view.CityPickerDialog;

/**
 * 选定城市：记下城市代码，显示“省-市”，并记住省市名供下次打开时选中
 */
class CitySelectListener implements CityPickerDialog.OnCitySelectListener {

    private final RegsPersonInfoActivity activity;

    CitySelectListener(RegsPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelect(CityEntity province, CityEntity city) {
        activity.proName = province.name;
        activity.cityName = city.name;
        activity.city = city.code;
        activity.cityText = province.name + "-" + city.name;
        activity.cityTextView.setText(activity.cityText);
    }
}

/*
 * Records a city choice on the profile page: the name for display, the code as the view's tag to
 * be read back later, and index positions into AreaUtils.cityItems.
 */
package com.ixdarix.knowchat.activity.guard;

import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.utils.AreaUtils;
import com.ixdarix.knowchat.view.CityPickerDialog;

/**
 * 选定城市：显示城市名，城市代码记在标签上，并记住所选位置供下次打开时选中
 */
class CitySelectListener implements CityPickerDialog.OnCitySelectListener {

    private final PerfectProfileActivity activity;

    CitySelectListener(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelect(CityEntity province, CityEntity city) {
        activity.cityText.setText(city.name);
        activity.cityText.setTag(city.code);
        int provinceIndex = AreaUtils.cityItems.indexOf(province);
        // The indexes change only when the province is found in the shared list; a city missing
        // from its province falls back to index 0 instead of -1.
        if (provinceIndex >= 0) {
            activity.selectedProvinceIndex = provinceIndex;
            activity.selectedCityIndex = Math.max(province.cities.indexOf(city), 0);
        }
    }
}

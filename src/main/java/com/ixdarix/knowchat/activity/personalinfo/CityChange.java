/*
 * Activity that only hosts a city picker. It uses the city list cached in AreaUtils, loading it
 * when null or empty, sets the province and city names and codes as the result on a pick, and
 * finishes when the dialog is dismissed.
 */
package com.ixdarix.knowchat.activity.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.utils.AreaUtils;
import com.ixdarix.knowchat.view.CityPickerDialog;

import java.util.List;

/**
 * 选城市：省、市的名字和代码（provinceName/provinceID/cityName/cityID）交回调用页；关掉选择框则取消
 */
public class CityChange extends Activity implements CityPickerDialog.OnCitySelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CityEntity> cityItems = AreaUtils.cityItems;
        if (cityItems == null || cityItems.isEmpty()) {
            cityItems = AreaUtils.loadCityItems(this);
        }
        CityPickerDialog dialog = new CityPickerDialog(this);
        dialog.setData(cityItems, 0, 0, this);
        // Every dismissal finishes the activity, so a caller whose user closed the picker without
        // choosing gets RESULT_CANCELED.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    @Override
    public void onCitySelect(CityEntity province, CityEntity city) {
        setResult(RESULT_OK, new Intent().putExtra("provinceName", province.name).putExtra("provinceID", province.code)
                .putExtra("cityName", city.name).putExtra("cityID", city.code));
    }
}

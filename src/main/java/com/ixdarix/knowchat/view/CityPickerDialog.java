/*
 * Two-column picker dialog: the left ListView lists provinces and the right one lists the cities
 * of the province at provinceIndex. setCities copies the data in and may run before or after
 * onCreate; it refreshes the city list only once the views exist. Tapping a province resets
 * cityIndex to 0 and rebuilds the city list. Tapping a city reports the province and city to the
 * listener and dismisses. Both lists render entries through ArrayAdapter, which uses each entity's
 * toString().
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：左列省份，右列所选省份的城市；点城市回调并关闭
 */
public class CityPickerDialog extends Dialog {

    public interface OnCitySelectListener {
        void onCitySelect(CityEntity province, CityEntity city);
    }

    /**
     * The province adapter is built over this same list instance, which setCities clears and
     * refills rather than replaces.
     */
    private final List<CityEntity> provinces = new ArrayList<>();
    private int provinceIndex;
    private int cityIndex;
    private OnCitySelectListener listener;
    private ListView cityList;

    public CityPickerDialog(Context context) {
        super(context);
    }

    /** 省市列表取自 AreaUtils，按名字选中上次的省份和城市 */
    public CityPickerDialog(Context context, String provinceName, String cityName) {
        this(context);
        // Uses the cached AreaUtils.cityItems when non-empty, otherwise loads them.
        List<CityEntity> items = com.ixdarix.knowchat.utils.AreaUtils.cityItems.isEmpty()
                ? com.ixdarix.knowchat.utils.AreaUtils.loadCityItems(context) : com.ixdarix.knowchat.utils.AreaUtils.cityItems;
        int p = 0;
        int c = 0;
        // When no province name matches, p and c stay 0, so the first province and its first city
        // are preselected.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(provinceName)) {
                p = i;
                for (int j = 0; j < items.get(i).cities.size(); j++) {
                    // Keeps the previous c when the name differs, so the last matching city wins
                    // and no match leaves 0.
                    c = items.get(i).cities.get(j).name.equals(cityName) ? j : c;
                }
            }
        }
        setCities(items, p, c);
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    /** 省份列表与初始选中的省份、城市位置 */
    public CityPickerDialog setCities(List<CityEntity> provinces, int provinceIndex, int cityIndex) {
        this.provinces.clear();
        this.provinces.addAll(provinces);
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        // cityList is null until onCreate, so a call made before the dialog is shown only stores
        // the data.
        if (cityList != null) {
            showCities();
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_picker);
        ListView provinceList = findViewById(R.id.lv_city_picker_province);
        cityList = findViewById(R.id.lv_city_picker_city);
        provinceList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, provinces));
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                // A newly chosen province starts at its first city.
                cityIndex = 0;
                showCities();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the province selected at click time; position indexes into that province's
                // city list.
                CityEntity province = provinces.get(provinceIndex);
                if (listener != null) {
                    listener.onCitySelect(province, province.cities.get(position));
                }
                dismiss();
            }
        });
        showCities();
    }

    private void showCities() {
        // An empty province list yields an empty city list instead of reading index 0. Otherwise
        // provinceIndex must lie within provinces.
        List<CityEntity> cities = provinces.isEmpty() ? new ArrayList<CityEntity>() : provinces.get(provinceIndex).cities;
        cityList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, cities));
        // An out-of-range cityIndex is skipped, leaving the list at its top.
        if (cityIndex < cities.size()) {
            cityList.setSelection(cityIndex);
        }
    }

    /** 同 setCities，并设置选中回调 */
    public CityPickerDialog setData(List<CityEntity> provinces, int provinceIndex, int cityIndex, OnCitySelectListener listener) {
        setOnCitySelectListener(listener);
        return setCities(provinces, provinceIndex, cityIndex);
    }
}

/*
 * City picker for the release screen that registers itself as its own select listener. A selection
 * passes the city name to the registered CityChooseListener, or the province name when the city is
 * null. The selection is dropped if no listener is set.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Context;

import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.view.CityPickerDialog;

/** 发布页选城市：省市滚动选择，选定的城市名交给 CityChooseListener */
public class CityChooseDialog extends CityPickerDialog implements CityPickerDialog.OnCitySelectListener {

	public interface CityChooseListener {
		void getCity(String returnCity);
	}

	private CityChooseListener listener;

	public CityChooseDialog(Context context) {
		// Empty strings are passed as the picker's two initial values.
		super(context, "", "");
		setOnCitySelectListener(this);
	}

	public void setCityChooseListener(CityChooseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCitySelect(CityEntity province, CityEntity city) {
		if (listener != null) {
			listener.getCity(city != null ? city.name : province.name);
		}
	}
}

/*
 * Holds one province's code and display name plus a mutable list of its cities, which whoever
 * builds the region list fills in.
 */
package com.ixdarix.knowchat.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份与其城市（地区选择用；代码即提交的地区值）
 */
public class Province {

	private final String code;
	private final String name;
	private final List<City> cities = new ArrayList<>();

	public Province(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the same value as getCode, for callers that look provinces up by key.
	 */
	public String getKey() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<City> getCities() {
		return cities;
	}

	@Override
	public String toString() {
		// Converting a province to text shows its name.
		return name;
	}
}

/*
 * Immutable pair of a code and a name; the no-arg form holds two empty strings.
 */
package com.ixdarix.knowchat.entity;

/**
 * 城市（地区选择用；代码即提交的地区值；无参的为“全部”占位）
 */
public class City {

	private final String code;
	private final String name;

	public City() {
		this("", "");
	}

	public City(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the same code as getCode.
	 */
	public String getKey() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the name, so adapters that call toString display it.
	 */
	@Override
	public String toString() {
		return name;
	}
}

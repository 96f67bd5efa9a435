/*
 * Holds the list of selectable prices in chat coins, finds a price's position in a list, and keeps
 * the last price per user and type in preferences. It also caps the price by credit grade.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

/**
 * 收费价格（聊币）的可选项：付费图片、视频、消息的价格，以及服务器档次未取到时收费聊天（每分钟）的价格；
 * 每位会员按类型（图片、视频…）上次设的价格
 */
public class PriceOptions {

	public static final String[] PRICES = {"10", "20", "30", "50", "80", "100", "150", "200", "300", "500"};

	/** price 在 prices 中的位置；不在其中时为 0 */
	public static int getPriceIndex(String[] prices, String price) {
		for (int i = 0; i < prices.length; i++) {
			// equals is called on the list entry, so a null price only misses. A price not in the
			// list, such as "25", gives index 0, which is the "10" entry.
			if (prices[i].equals(price)) {
				return i;
			}
		}
		return 0;
	}

	/** 上次设的价格；从未设过时为 null */
	public static String getSavedPrice(Context context, String userId, int type) {
		// The key joins user and type, for example user 42 and type 1 give "price_42_1". The null
		// default tells callers that nothing was ever saved.
		return PreferenceUtils.getString(context, "price_" + userId + "_" + type, null);
	}

	public static void savePrice(Context context, String userId, int type, String price) {
		PreferenceUtils.putString(context, "price_" + userId + "_" + type, price);
	}

	/** 信用等级可设的最高价格：1 级 50，2 级 100，3 级及以上 200 */
	public static String getMaxPrice(int creditGrade) {
		// Grades 0 and below also give "50".
		return creditGrade >= 3 ? "200" : creditGrade == 2 ? "100" : "50";
	}
}

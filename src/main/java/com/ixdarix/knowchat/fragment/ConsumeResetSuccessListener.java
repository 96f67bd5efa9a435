/*
 * Handles the credit-grade query reply in two steps. A failed parse shows the error dialog;
 * otherwise checkCreditGrade decides whether the price dialog opens, capped at the grade's maximum
 * price.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PriceOptions;

/** 信用等级查询的应答：等级够收费就按等级的最高价打开价格框，不够则说明等级（由开关引出的退回关闭） */
class ConsumeResetSuccessListener implements Response.Listener<String> {

	private final AddPublish activity;
	private final int priceFlag;
	private final boolean fromSwitch;

	ConsumeResetSuccessListener(AddPublish activity, int priceFlag, boolean fromSwitch) {
		this.activity = activity;
		this.priceFlag = priceFlag;
		this.fromSwitch = fromSwitch;
	}

	@Override
	public void onResponse(String response) {
		final CreditGradeQueryParams grade = new CreditGradeQueryParams("", "ProvideChatCall").parse(response);
		if (!grade.isSuccess()) {
			// isDismiss is reset on both failure paths, so the dialog can be requested again.
			activity.isDismiss = true;
			DialogUtil.showErrorDialog(activity);
			return;
		}
		activity.checkCreditGrade(priceFlag, fromSwitch, pass -> {
			if (pass) {
				activity.showSetPriceDialog(priceFlag, fromSwitch, PriceOptions.getMaxPrice(grade.creditGrade));
			} else {
				activity.isDismiss = true;
				// Reuses the cancel handler with a null view, which only reverts a service opened
				// from its switch; when fromSwitch is false it does nothing.
				new HangUpCancelListener(activity, fromSwitch, priceFlag).onClick(null);
				new CreditRateDialog(activity, grade).show();
			}
		});
	}
}

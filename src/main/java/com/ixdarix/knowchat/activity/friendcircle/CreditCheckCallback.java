/*
 * Handles the reply to a credit grade query. It decides whether the user may set a price or must
 * be shown their grade. The grade is parsed first, then a second check runs through
 * activity.checkCreditGrade, and only its boolean picks the branch. The activity's isShow flag is
 * cleared on every path that does not open the price dialog, so the user can try again.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PriceOptions;

/** 信用等级查询的应答：等级够收费就按等级的最高价打开价格框，不够则说明等级（由开关引出的退回关闭） */
class CreditCheckCallback implements Response.Listener<String> {

	private final ReleaseContentActivity activity;
	private final int flag;
	private final boolean isClick;

	CreditCheckCallback(ReleaseContentActivity activity, int flag, boolean isClick) {
		this.activity = activity;
		this.flag = flag;
		this.isClick = isClick;
	}

	@Override
	public void onResponse(String response) {
		// grade is final because the lambda below reads creditGrade after checkCreditGrade reports
		// back.
		final CreditGradeQueryParams grade = new CreditGradeQueryParams("", "Dynamic").parse(response);
		// If the query reply itself fails, the grade check is skipped and the generic error dialog
		// is shown.
		if (!grade.isSuccess()) {
			activity.isShow = false;
			DialogUtil.showErrorDialog(activity);
			return;
		}
		activity.checkCreditGrade(flag, isClick, pass -> {
			if (pass) {
				// The dialog's upper limit comes from PriceOptions.getMaxPrice for the returned
				// grade.
				activity.showSetPriceDialog(flag, isClick, PriceOptions.getMaxPrice(grade.creditGrade));
			} else {
				activity.isShow = false;
				// The cancel handler is run directly with a null view to undo the price toggle for
				// this flag, before the grade dialog opens.
				new CancelClickListener(activity, isClick, flag).onClick(null);
				new CreditRateDialog(activity, grade).show();
			}
		});
	}
}

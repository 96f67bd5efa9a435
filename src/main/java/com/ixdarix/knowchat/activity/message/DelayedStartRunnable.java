/*
 * Listener on the photo picker. A successful grade query triggers a second check through
 * checkCreditGrade, and that callback either opens the price picker, capped by the queried grade,
 * or shows the credit dialog.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.utils.PriceOptions;

/**
 * 收费发送前查得本人的信用等级：再检查等级够不够收费，够则按等级可设的最高价弹出价格选择，不够说明所需等级
 */
class DelayedStartRunnable implements Response.Listener<String> {

	private final MsgPhotoAllShowActivity activity;

	DelayedStartRunnable(MsgPhotoAllShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		final CreditGradeQueryParams grade = new CreditGradeQueryParams("", "Picture").parse(response);
		// A failed query shows the error dialog and stops before the second check.
		if (!grade.isSuccess()) {
			activity.errorAlertDialog();
			return;
		}
		activity.checkCreditGrade(pass -> {
			if (pass) {
				activity.showSetPriceDialog(PriceOptions.getMaxPrice(grade.creditGrade));
			} else {
				new CreditRateDialog(activity, grade).show();
			}
		});
	}
}

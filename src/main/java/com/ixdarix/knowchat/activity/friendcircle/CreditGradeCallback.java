/*
 * Forwards the credit check result to the given listener as a single boolean. The activity, flag
 * and isClick arguments are not kept.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;

/** 信用等级校验的应答：够不够收费交给 listener */
class CreditGradeCallback implements Response.Listener<String> {

	private final CreditGradeListener listener;

	CreditGradeCallback(ReleaseContentActivity activity, int flag, boolean isClick, CreditGradeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		// The listener receives true only when the parsed reply reports success. Any other reply
		// reaches it as false.
		listener.onCreditGradeResult(new CreditGradeCheckParams("", "Dynamic").parse(response).isSuccess());
	}
}

/*
 * Parses the credit-grade reply with CreditGradeCheckParams for the ProvideChatCall item and
 * passes only the success flag to the listener. The listener never sees the grade itself.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;

/** 信用等级校验的应答：够不够收费交给 listener */
class BuildCallSuccessListener implements Response.Listener<String> {

	private final CreditGradeListener listener;

	BuildCallSuccessListener(AddPublish activity, int catalog, boolean flag, CreditGradeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		listener.onCreditGradeResult(new CreditGradeCheckParams("", "ProvideChatCall").parse(response).isSuccess());
	}
}

/*
 * Turns the reply to a credit grade check into one success flag and passes it to the
 * CreditGradeListener given at construction.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;

/**
 * 信用等级检查的应答：成功即够收费，交给监听
 */
class GradeSuccessListener implements Response.Listener<String> {

	private final ShowPhotoActivity activity;
	private final CreditGradeListener listener;

	GradeSuccessListener(ShowPhotoActivity activity, CreditGradeListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		// The reply is parsed by a CreditGradeCheckParams built with an empty first argument and
		// the kind "Picture", and its isSuccess result is the only value passed on.
		listener.onCreditGradeResult(new CreditGradeCheckParams("", "Picture").parse(response).isSuccess());
	}
}

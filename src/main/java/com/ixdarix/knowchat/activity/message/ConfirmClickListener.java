/*
 * The constructor picks one of two roles. As a click listener on the preview screen it applies the
 * chosen price; as a Volley listener on the picker it reports a credit check result.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;

/**
 * 预览界面价格选择的“确定”：以所选价格收费发送；选图界面里是信用等级检查的应答：成功即够收费，交给监听
 */
class ConfirmClickListener implements View.OnClickListener, Response.Listener<String> {

	private final ShowPhotoActivity activity;
	private final CreditGradeListener listener;

	ConfirmClickListener(ShowPhotoActivity activity) {
		this.activity = activity;
		this.listener = null;
	}

	ConfirmClickListener(MsgPhotoAllShowActivity activity, CreditGradeListener listener) {
		this.activity = null;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Feeds the preview activity's own activity and priceString fields back into its
		// setPriceByFlag.
		activity.setPriceByFlag(activity.activity, activity.priceString);
	}

	@Override
	public void onResponse(String response) {
		// The reply is parsed with an empty first argument and type "Picture"; only the isSuccess
		// result reaches the listener.
		listener.onCreditGradeResult(new CreditGradeCheckParams("", "Picture").parse(response).isSuccess());
	}
}

/*
 * Shows the out-of-balance prompt. setDismissListener sends taps on all three buttons to one
 * listener, which tells them apart by view id; the buttons don't close the dialog themselves.
 */
package com.ixdarix.knowchat.activity.release;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 余额不足提示：去赚币（btn_earn）、去充值（btn_charge）、取消（btn_cancel），点击交给页面处理
 */
public class NoMorePayDialog extends Dialog {

	public NoMorePayDialog(Context context) {
		super(context);
		setContentView(R.layout.no_more_pay_dialog_layout);
	}

	public void setDismissListener(View.OnClickListener listener) {
		findViewById(R.id.btn_earn).setOnClickListener(listener);
		findViewById(R.id.btn_charge).setOnClickListener(listener);
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
}

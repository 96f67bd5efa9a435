/*
 * Dialog that shows the delete_dialog layout, whose delete_tv item runs the caller's listener;
 * this class does not dismiss the dialog on that tap.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 长按消息后的删除框：点“删除”交给监听，点其他处关闭
 */
public class DeleteDialog extends Dialog {

	public DeleteDialog(Context context, int theme, View.OnClickListener deleteListener) {
		super(context, theme);
		setContentView(R.layout.delete_dialog);
		findViewById(R.id.delete_tv).setOnClickListener(deleteListener);
	}
}

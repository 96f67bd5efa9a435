/*
 * Shows a fee prompt with a message, confirm and cancel buttons, and an optional "don't remind
 * again" view. Button taps go to the page's click listener. Whenever the dialog is dismissed, by
 * any route, the dismiss listener learns whether that view was selected at that moment.
 */
package com.ixdarix.knowchat.activity.release;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 收费提示框：提示文字、确认（btn_confirm）与取消（cancel）按钮交给页面的点击监听；关闭时告诉 NoticeDismissListener
 */
public class NoticeDialog extends Dialog {

	private final TextView messageView;
	private final TextView ignoreView;
	private NoticeDismissListener dismissListener;

	public NoticeDialog(Context context) {
		super(context);
		setContentView(R.layout.notice_dialog_layout);
		messageView = (TextView) findViewById(R.id.notice_message_tv);
		ignoreView = (TextView) findViewById(R.id.notice_ignore_tv);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The listener may be set or changed any time before dismissal; with none set, the
				// dismissal is silent.
				if (dismissListener != null) {
					dismissListener.isDismiss(ignoreView.isSelected());
				}
			}
		});
	}

	public void setDismissListener(NoticeDismissListener listener) {
		dismissListener = listener;
	}

	/** 确认与取消按钮的点击 */
	public void setOnClickListener(View.OnClickListener listener) {
		// Both buttons share the listener, which tells them apart by view id.
		findViewById(R.id.btn_confirm).setOnClickListener(listener);
		findViewById(R.id.cancel).setOnClickListener(listener);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/** "不再提示"的显示（View.VISIBLE、GONE …）与文字（空时不改） */
	public void setButton(int visibility, String text) {
		ignoreView.setVisibility(visibility);
		if (text != null && !text.isEmpty()) {
			ignoreView.setText(text);
		}
	}
}

/*
 * Lazily inflates one alert layout into a Dialog and exposes chainable setters for title, message,
 * link, custom content and two buttons. builder() is idempotent: the first call inflates the
 * layout and caches the views, and later calls return at once. Almost every setter calls it first,
 * so setters can be used in any order without an explicit builder() call. Buttons are wrapped in
 * DismissClick, which closes the dialog before the caller's listener runs. Colour setters accept
 * either a colour resource id or a raw colour value.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 标题、内容（文字或自定义视图）与左右两个按钮的对话框；按钮点击后对话框关闭。
 */
public class AlertDialogBuilder {

	/** 对话框关闭时回调 */
	public interface DialogDismissListener {
		void dismiss();
	}

	private final Context context;
	private Dialog dialog;
	private TextView title, msg, link;
	private FrameLayout content;
	private Button negative, positive;
	private View line;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	public AlertDialogBuilder builder() {
		// Reusing the existing views instead of inflating again keeps settings made by earlier
		// calls.
		if (dialog != null) {
			return this;
		}
		View root = LayoutInflater.from(context).inflate(R.layout.alert_dialog_builder, null);
		title = (TextView) root.findViewById(R.id.alert_title);
		msg = (TextView) root.findViewById(R.id.alert_msg);
		link = (TextView) root.findViewById(R.id.alert_link);
		content = (FrameLayout) root.findViewById(R.id.alert_content);
		negative = (Button) root.findViewById(R.id.alert_negative);
		positive = (Button) root.findViewById(R.id.alert_positive);
		line = root.findViewById(R.id.alert_line);
		dialog = new Dialog(context);
		dialog.setContentView(root);
		return this;
	}

	public AlertDialogBuilder create() {
		return builder();
	}

	public AlertDialogBuilder init() {
		return builder();
	}

	public AlertDialogBuilder setup() {
		return builder();
	}

	public AlertDialogBuilder setTitle(String text) {
		builder();
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence text) {
		builder();
		msg.setText(text);
		msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setMsg(CharSequence text) {
		return setMessage(text);
	}

	public AlertDialogBuilder setView(View view) {
		builder();
		// Replaces any custom view set before, so the frame holds only the latest view passed
		// here.
		content.removeAllViews();
		content.addView(view);
		return this;
	}

	public AlertDialogBuilder setContentView(View view) {
		return setView(view);
	}

	public AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		builder();
		return button(positive, text, listener);
	}

	public AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		builder();
		return button(negative, text, listener);
	}

	public AlertDialogBuilder setRightButton(String text, View.OnClickListener listener) {
		return setPositiveButton(text, listener);
	}

	public AlertDialogBuilder setLeftButton(String text, View.OnClickListener listener) {
		return setNegativeButton(text, listener);
	}

	private AlertDialogBuilder button(Button button, String text, View.OnClickListener listener) {
		builder();
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new DismissClick(listener));
		// Evaluated after this button becomes visible. Setting only the positive button leaves the
		// line GONE; adding the negative button later turns it VISIBLE. A setLineVisibility call
		// holds only until the next button call.
		line.setVisibility(negative.getVisibility() == View.VISIBLE && positive.getVisibility() == View.VISIBLE
				? View.VISIBLE : View.GONE);
		return this;
	}

	/** 按钮文字（不改其监听） */
	public AlertDialogBuilder setPositiveText(String text) {
		// No listener is set here, so a button shown only through this method has no DismissClick
		// wrapper unless a setter with a listener was also called.
		builder();
		positive.setText(text);
		positive.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setConfirmText(String text) {
		return setPositiveText(text);
	}

	public AlertDialogBuilder setLink(CharSequence text, View.OnClickListener listener) {
		builder();
		link.setText(text);
		// LinkMovementMethod makes clickable spans inside the text respond to taps; the view-level
		// click listener is set separately.
		link.setMovementMethod(LinkMovementMethod.getInstance());
		link.setOnClickListener(listener);
		link.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setLinkText(CharSequence text, View.OnClickListener listener) {
		return setLink(text, listener);
	}

	public AlertDialogBuilder setLinkVisibility(int visibility) {
		builder();
		link.setVisibility(visibility);
		return this;
	}

	public AlertDialogBuilder setLineVisibility(int visibility) {
		builder();
		line.setVisibility(visibility);
		return this;
	}

	public AlertDialogBuilder setLinkTextSize(int sp) {
		builder();
		link.setTextSize(sp);
		return this;
	}

	public AlertDialogBuilder setTitleColor(int color) {
		builder();
		title.setTextColor(color(color));
		return this;
	}

	public AlertDialogBuilder setTitleSize(int sp) {
		builder();
		title.setTextSize(sp);
		return this;
	}

	public AlertDialogBuilder setMessageColor(int color) {
		builder();
		msg.setTextColor(color(color));
		return this;
	}

	public AlertDialogBuilder setMessageSize(int sp) {
		builder();
		msg.setTextSize(sp);
		return this;
	}

	public AlertDialogBuilder setTextSize(int sp) {
		return setMessageSize(sp);
	}

	public AlertDialogBuilder setPositiveColor(int color) {
		builder();
		positive.setTextColor(color(color));
		return this;
	}

	public AlertDialogBuilder setNegativeColor(int color) {
		builder();
		negative.setTextColor(color(color));
		return this;
	}

	public AlertDialogBuilder setPositiveButtonColor(int color) {
		return setPositiveColor(color);
	}

	public AlertDialogBuilder setNegativeButtonColor(int color) {
		return setNegativeColor(color);
	}

	public AlertDialogBuilder setPositiveTextColor(int color) {
		return setPositiveColor(color);
	}

	public AlertDialogBuilder setNegativeTextColor(int color) {
		return setNegativeColor(color);
	}

	public AlertDialogBuilder setButtonTextColor(int color) {
		// Applies the same colour to both buttons by chaining the two setters.
		return setPositiveColor(color).setNegativeColor(color);
	}

	public AlertDialogBuilder setPositiveSize(int sp) {
		builder();
		positive.setTextSize(sp);
		return this;
	}

	public AlertDialogBuilder setNegativeSize(int sp) {
		builder();
		negative.setTextSize(sp);
		return this;
	}

	public AlertDialogBuilder setBackgroundResource(int resId) {
		builder();
		// Looked up through the dialog after setContentView, so alert_root must be inside the
		// inflated layout.
		dialog.findViewById(R.id.alert_root).setBackgroundResource(resId);
		return this;
	}

	public AlertDialogBuilder setTypeface(Typeface typeface) {
		builder();
		title.setTypeface(typeface);
		msg.setTypeface(typeface);
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		builder();
		dialog.setCancelable(cancelable);
		return this;
	}

	public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		builder();
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public AlertDialogBuilder setOnDismissListener(final DialogDismissListener listener) {
		builder();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The listener must not be null. It is called unchecked on every dismissal,
				// including the ones triggered by button clicks.
				listener.dismiss();
			}
		});
		return this;
	}

	public AlertDialogBuilder setDismissListener(DialogDismissListener listener) {
		return setOnDismissListener(listener);
	}

	public boolean isShowing() {
		// Unlike the setters, this does not build the dialog; it returns false before the first
		// builder() call.
		return dialog != null && dialog.isShowing();
	}

	public void show() {
		builder();
		dialog.show();
	}

	public void dismiss() {
		// Also does not build; before builder() it does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** 资源 id（R.color.x）或颜色值 */
	private int color(int color) {
		// App resource ids carry 0x7f in the top byte. For example, 0x7f060012 is resolved as a
		// resource, while 0xFF336699 is used as is. A raw colour whose alpha byte is exactly 0x7f
		// is therefore treated as an id.
		return (color >>> 24) == 0x7f ? context.getResources().getColor(color) : color;
	}

	/** 点按钮先关闭对话框，再交给调用方的监听 */
	private class DismissClick implements View.OnClickListener {
		private final View.OnClickListener listener;

		DismissClick(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// Calls the builder's dismiss(), so the dialog is already closing when the caller's
			// listener receives the clicked view.
			dismiss();
			if (listener != null) {
				listener.onClick(v);
			}
		}
	}
}

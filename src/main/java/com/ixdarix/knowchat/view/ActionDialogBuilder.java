/*
 * Builds a bottom-anchored dialog whose content is one white vertical LinearLayout of centred text
 * rows. builder() must be called first: it creates the layout, a hidden title row at child 0, and
 * the Dialog, and every other method dereferences those fields. addItem appends a row whose
 * listener receives the row's child index captured at creation, so with the title at index 0 the
 * first item reports 1. show() appends a dark-gray cancel row before showing.
 */
package com.ixdarix.knowchat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.utils.DensityUtils;

/**
 * 底部动作单：可选标题、若干条目（蓝或红字）与“取消”；点条目先关闭，再把条目序号（从 1 起）交给它的监听器。
 */
public class ActionDialogBuilder {

	public enum ButtonColor {
		Blue, Red
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout items;
	private TextView title;
	private TextView cancel;
	/**
	 * Text size in sp applied by row() to rows created afterwards; setItemTextSize also resizes
	 * rows that already exist.
	 */
	private float itemTextSize = 18;

	public ActionDialogBuilder(Context context) {
		this.context = context;
	}

	public ActionDialogBuilder builder() {
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		items.setBackgroundColor(Color.WHITE);
		title = row("", Color.GRAY);
		title.setVisibility(TextView.GONE);
		dialog = new Dialog(context);
		dialog.setContentView(items);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	private TextView row(String text, int color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(itemTextSize);
		row.setGravity(Gravity.CENTER);
		// 12 dp of padding on every side, converted to pixels.
		int pad = DensityUtils.dp2px(context, 12);
		row.setPadding(pad, pad, pad, pad);
		items.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public ActionDialogBuilder setTitle(String text) {
		title.setText(text);
		title.setVisibility(TextView.VISIBLE);
		return this;
	}

	public ActionDialogBuilder setTitleColor(int color) {
		// Expects a colour resource id, not a colour value.
		title.setTextColor(context.getResources().getColor(color));
		return this;
	}

	public ActionDialogBuilder setTitleSize(int sp) {
		title.setTextSize(sp);
		return this;
	}

	public ActionDialogBuilder setItemTextSize(int sp) {
		itemTextSize = sp;
		// Starts at 1 to skip the title row; a cancel row already added by show() is resized as
		// well.
		for (int i = 1; i < items.getChildCount(); i++) {
			((TextView) items.getChildAt(i)).setTextSize(sp);
		}
		return this;
	}

	public ActionDialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionDialogBuilder addItem(String text, ButtonColor color, final OnSheetItemClickListener listener) {
		// Read before row() adds the new view, so it equals that view's child index. An item added
		// after show() lands below the cancel row, and its index counts that row.
		final int which = items.getChildCount();
		row(text, color == ButtonColor.Red ? Color.RED : Color.rgb(0x03, 0x7B, 0xFF)).setOnClickListener(v -> {
			dialog.dismiss();
			if (listener != null) {
				listener.onClick(which);
			}
		});
		return this;
	}

	public ActionDialogBuilder addSheetItem(String text, ButtonColor color, OnSheetItemClickListener listener) {
		return addItem(text, color, listener);
	}

	public void show() {
		// Prevents a second cancel row on repeated show() calls; the row is re-created only when
		// the current one is not a child of items, as after builder() builds a new layout.
		if (cancel == null || cancel.getParent() != items) {
			cancel = row("取消", Color.DKGRAY);
			cancel.setOnClickListener(v -> dialog.dismiss());
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}

/*
 * Grid adapter over CommentSender items that shows each item's code as the text of a view inflated
 * from the given layout. When a positive width is given, every cell is forced to that square size.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarix.knowchat.entity.CommentSender;

import java.util.ArrayList;

/**
 * 表情格子：每格一个表情字符（width 大于 0 时格子为 width 见方）
 */
public class EmojiAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<CommentSender> emojis;
	private final int layoutId;
	/**
	 * Cell side in pixels; 0 or less leaves the size from the layout and the grid.
	 */
	private final int width;

	public EmojiAdapter(Context context, ArrayList<CommentSender> emojis, int layoutId, int width) {
		this.context = context;
		this.emojis = emojis;
		this.layoutId = layoutId;
		this.width = width;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public CommentSender getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflated layout's root must be a TextView, because the result is cast to one.
		TextView view = (TextView) (convertView != null ? convertView : View.inflate(context, layoutId, null));
		if (width > 0) {
			// Square params are set again on every bind, replacing whatever the recycled view had.
			view.setLayoutParams(new AbsListView.LayoutParams(width, width));
		}
		view.setText(getItem(position).code);
		return view;
	}
}

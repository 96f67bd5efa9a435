/*
 * EmojiAdapter with width 0, so the cells keep the size from the layout and the grid columns
 * instead of a fixed square.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;

import com.ixdarix.knowchat.entity.CommentSender;

import java.util.ArrayList;

/**
 * 默认表情一页的格子（格子大小随列宽）
 */
public class EmojiGridAdapter extends EmojiAdapter {

	public EmojiGridAdapter(Context context, ArrayList<CommentSender> emojis, int layoutId) {
		super(context, emojis, layoutId, 0);
	}
}

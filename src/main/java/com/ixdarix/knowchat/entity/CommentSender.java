/*
 * Represents one emoji and provides static helpers that list the fixed emoji set, split a list
 * into pages and keep a per-member recent list in preferences. send puts the emojis found in new
 * text in front of the saved recent list, capped at RECENT_MAX, and getRecentEmojis reads that
 * list back in the same comma-joined format.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;
import android.text.SpannableString;

import com.ixdarix.knowchat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个表情（Unicode 表情字符）及表情的读取、分页与最近使用记录
 */
public class CommentSender {

	/**
	 * This order sets the page order and the order in which send scans text.
	 */
	private static final String[] DEFAULT_EMOJIS = {"😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎",
			"😍", "😘", "😗", "😙", "😚", "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "🤐", "😯",
			"😪", "😫", "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲"};
	/** 最近使用的表情最多几个 */
	private static final int RECENT_MAX = 8;

	/** 表情字符，也是它写进文字里的样子 */
	public String code;
	/** 所在分组："default" */
	public String group;

	public CommentSender(String code, String group) {
		this.code = code;
		this.group = group;
	}

	/** 文字原样（表情即字符，无需换成图片） */
	public static SpannableString toEmojiSpannable(Context context, String text, float textSize) {
		// Returns the text unchanged, with null becoming ""; context and textSize are not used.
		return new SpannableString(text == null ? "" : text);
	}

	/**
	 * Each call returns a new list of the whole default set tagged with the given group; group
	 * does not filter and context is not used.
	 */
	public static ArrayList<CommentSender> getEmojisByGroup(Context context, String group) {
		ArrayList<CommentSender> list = new ArrayList<CommentSender>();
		for (String code : DEFAULT_EMOJIS) {
			list.add(new CommentSender(code, group));
		}
		return list;
	}

	/** 按每页 column×page 个分页，页号从 0 起 */
	public static HashMap<Integer, ArrayList<CommentSender>> splitIntoPages(ArrayList<CommentSender> emojis, int column, int page) {
		HashMap<Integer, ArrayList<CommentSender>> pages = new HashMap<Integer, ArrayList<CommentSender>>();
		// size is the number of emojis per page; with column 7 and page 3 it is 21, so the 42
		// default emojis fill pages 0 and 1. A zero column or page makes size 0, and the division
		// then throws ArithmeticException once the list is non-empty.
		int size = column * page;
		for (int i = 0; i < emojis.size(); i++) {
			// Pages are created on demand, so an empty input returns an empty map and the last
			// page may be short.
			if (!pages.containsKey(i / size)) {
				pages.put(i / size, new ArrayList<CommentSender>());
			}
			pages.get(i / size).add(emojis.get(i));
		}
		return pages;
	}

	/** 某会员最近用过的表情，新的在前 */
	public static ArrayList<CommentSender> getRecentEmojis(Context context, String talkId) {
		ArrayList<CommentSender> list = new ArrayList<CommentSender>();
		String saved = PreferenceUtils.getString(context, "recent_emojis_" + talkId);
		// An absent or empty saved value gives an empty list; otherwise the entries keep their
		// saved order, newest first, and are grouped as "recent".
		for (String code : saved == null || saved.isEmpty() ? new String[0] : saved.split(",")) {
			list.add(new CommentSender(code, "recent"));
		}
		return list;
	}

	/** 发出的文字里用到的表情记为当前会员最近使用 */
	public static void send(Context context, String text) {
		com.ixdarix.knowchat.entity.LoginMember member = com.ixdarix.knowchat.activity.MyApplication.loginMember;
		// When no member is logged in, the list is kept under a fixed fallback id.
		String talkId = member == null || member.userId.isEmpty() ? "0000000000" : member.userId;
		ArrayList<String> recent = new ArrayList<String>();
		// The text is scanned in DEFAULT_EMOJIS order, not text order, so text with 😂 then 😀
		// records 😀 first.
		for (String code : DEFAULT_EMOJIS) {
			if (text.contains(code) && recent.size() < RECENT_MAX) {
				recent.add(code);
			}
		}
		// Old entries fill the remaining slots after the new ones and skip duplicates; a saved
		// "😀,😎" plus text containing 😎 gives "😎,😀".
		for (CommentSender old : getRecentEmojis(context, talkId)) {
			if (!recent.contains(old.code) && recent.size() < RECENT_MAX) {
				recent.add(old.code);
			}
		}
		// Stores the list as one comma-joined string, the format getRecentEmojis splits.
		PreferenceUtils.putString(context, "recent_emojis_" + talkId, android.text.TextUtils.join(",", recent));
	}

	/** 评论文字里的表情同样记入最近使用 */
	public static void saveComment(Context context, String text) {
		send(context, text);
	}

	/** 离开聊天时放掉缓存的默认表情 */
	public static void release() {
		// Only drops the reference held in MyApplication.defaultEmojis.
		com.ixdarix.knowchat.activity.MyApplication.defaultEmojis = null;
	}
}

/*
 * Orders photo messages by comparing their sendTime values as text.
 */
package com.melrarel.ui.friend.audio;

import com.ixdarix.knowchat.entity.KnowMessage;

import java.util.Comparator;

/**
 * 通话中收到的照片按发送时间先后排列
 */
class PicTimeComparator implements Comparator<KnowMessage> {

	PicTimeComparator(Object host) {
	}

	@Override
	public int compare(KnowMessage a, KnowMessage b) {
		// Text comparison matches time order only when send times share one fixed-width format; a
		// null time becomes "null" and sorts as that text.
		return String.valueOf(a.sendTime).compareTo(String.valueOf(b.sendTime));
	}
}

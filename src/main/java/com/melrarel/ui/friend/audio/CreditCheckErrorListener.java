/*
 * Inherits PicTimeComparator's send-time ordering unchanged, for use on the answering screen.
 */
package com.melrarel.ui.friend.audio;

/**
 * 接听方通话中收到的照片按发送时间先后排列
 */
class CreditCheckErrorListener extends PicTimeComparator {

	CreditCheckErrorListener(AudioPickerCallingActivity activity) {
		super(activity);
	}
}

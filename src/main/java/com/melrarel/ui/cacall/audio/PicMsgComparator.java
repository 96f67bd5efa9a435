/*
 * Orders picture messages by comparing the text form of sendTime character by character; the host
 * is accepted but not held, so both activities can build it.
 */
package com.melrarel.ui.cacall.audio;

import com.ixdarix.knowchat.entity.KnowMessage;

import java.util.Comparator;

/**
 * 通话中收到的图片按发送时间排，早的在前
 */
class PicMsgComparator implements Comparator<KnowMessage> {

    PicMsgComparator(AudioAcquireCallingActivity host) {
    }

    PicMsgComparator(AudioConsumeActivity host) {
    }

    @Override
    public int compare(KnowMessage a, KnowMessage b) {
        return String.valueOf(a.sendTime).compareTo(String.valueOf(b.sendTime));
    }
}

/*
 * Rebuilds a send-message reply from a Parcel by reading five strings, in a fixed order, into a
 * new KnowMessageSendToPack.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回发送消息应答
 */
class KnowMessageSendToPackCreator implements Parcelable.Creator<KnowMessageSendToPack> {

	@Override
	public KnowMessageSendToPack createFromParcel(Parcel source) {
		KnowMessageSendToPack pack = new KnowMessageSendToPack();
		// The five reads must stay in the writer's order; a Parcel carries no field names, so a
		// swap shifts every later value.
		pack.returnFlag = source.readString();
		pack.returnText = source.readString();
		pack.messageId = source.readString();
		pack.messageTime = source.readString();
		pack.debit = source.readString();
		return pack;
	}

	@Override
	public KnowMessageSendToPack[] newArray(int size) {
		return new KnowMessageSendToPack[size];
	}
}

/*
 * Holds one message as twenty core string fields, plus a read state and time and a UI-only
 * showTime flag. The long constructor sets eighteen fields, the thirteen-argument one fills the
 * last five extras with "", and senderName and senderIcon are set afterwards. Parceling writes the
 * twenty fields as one string array followed by readState and readTime, and the creator reads them
 * back in that order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条小知消息（收到的或发出的），存于消息库，也随 "message" 广播传递
 */
public class KnowMessage implements Parcelable {

	public String messageId = "";
	public String sender = "";
	public String receiver = "";
	public String sendTime = "";
	public String receiverName = "";
	public String messageType = "";
	public String messageBody = "";
	public String attachment = "";
	public String remark = "";
	public String state = "";
	public String extraState = "";
	public String relatedId = "";
	public String flag = "";
	public String extraInfo = "";
	public String extraData = "";
	public String extraParam = "";
	public String extraValue = "";
	public String extraNote = "";
	public String senderName = "";
	public String senderIcon = "";

	public KnowMessage() {
	}

	/** 只带会话对方，用于按会话查询 */
	public KnowMessage(String addresser) {
		// The other party is stored in receiver; every other field keeps "".
		this.receiver = addresser;
	}

	public KnowMessage(String messageId, String sender, String receiver, String sendTime, String receiverName,
			String messageType, String messageBody, String attachment, String remark, String state,
			String extraState, String relatedId, String flag) {
		this(messageId, sender, receiver, sendTime, receiverName, messageType, messageBody, attachment, remark,
				state, extraState, relatedId, flag, "", "", "", "", "");
	}

	public KnowMessage(String messageId, String sender, String receiver, String sendTime, String receiverName,
			String messageType, String messageBody, String attachment, String remark, String state,
			String extraState, String relatedId, String flag, String extraInfo, String extraData,
			String extraParam, String extraValue, String extraNote) {
		this.messageId = messageId;
		this.sender = sender;
		this.receiver = receiver;
		this.sendTime = sendTime;
		this.receiverName = receiverName;
		this.messageType = messageType;
		this.messageBody = messageBody;
		this.attachment = attachment;
		this.remark = remark;
		this.state = state;
		this.extraState = extraState;
		this.relatedId = relatedId;
		this.flag = flag;
		this.extraInfo = extraInfo;
		this.extraData = extraData;
		this.extraParam = extraParam;
		this.extraValue = extraValue;
		this.extraNote = extraNote;
	}

	/**
	 * createFromParcel relies on each field's position in this array, from messageId at 0 to
	 * senderIcon at 19; reordering it here breaks unparceling.
	 */
	private String[] values() {
		return new String[]{messageId, sender, receiver, sendTime, receiverName, messageType, messageBody,
				attachment, remark, state, extraState, relatedId, flag, extraInfo, extraData, extraParam,
				extraValue, extraNote, senderName, senderIcon};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(values());
		// readState and readTime come after the array, so they must be read after
		// createStringArray, in this same order.
		out.writeString(readState);
		out.writeString(readTime);
	}

	public static final Parcelable.Creator<KnowMessage> CREATOR = new Parcelable.Creator<KnowMessage>() {
		@Override
		public KnowMessage createFromParcel(Parcel in) {
			String[] v = in.createStringArray();
			// Indices 0 to 17 map to the constructor's parameters in order; 18 and 19 are
			// senderName and senderIcon.
			KnowMessage m = new KnowMessage(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10],
					v[11], v[12], v[13], v[14], v[15], v[16], v[17]);
			m.senderName = v[18];
			m.senderIcon = v[19];
			// showTime is not in the parcel, so a rebuilt message always has it false.
			m.readState = in.readString();
			m.readTime = in.readString();
			return m;
		}

		@Override
		public KnowMessage[] newArray(int size) {
			return new KnowMessage[size];
		}
	};

	/** 聊天列表里这条消息上方是否显示时间（只在界面中用，不存库） */
	public boolean showTime;
	/** 对方已读："10" 为已读，readTime 为已读时间 */
	public String readState = "";
	public String readTime = "";
}

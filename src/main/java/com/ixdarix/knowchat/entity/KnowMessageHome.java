/*
 * Holds one message-home row as nine string fields, which start as "" except unreadCount, which
 * starts as "0". The row can be passed between Android components as a Parcelable: writeToParcel
 * packs every field into a single string array, and CREATOR unpacks it by position through the
 * nine-argument constructor.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息首页的一行：一个会话（好友、陌生人或系统会话）及其最后一条消息
 */
public class KnowMessageHome implements Parcelable {

	/** 会话对方：会员 ID，或系统会话编号（REF、RMD、OFC、RCT、PCC、POP） */
	public String addresser = "";
	public String iconImage = "";
	public String nickname = "";
	public String messageType = "";
	public String messageBody = "";
	public String remark = "";
	public String sendTime = "";
	public String unreadCount = "0";
	public String messageId = "";

	public KnowMessageHome() {
	}

	public KnowMessageHome(String addresser, String iconImage, String nickname, String messageType,
			String messageBody, String remark, String sendTime, String unreadCount, String messageId) {
		this.addresser = addresser;
		this.iconImage = iconImage;
		this.nickname = nickname;
		this.messageType = messageType;
		this.messageBody = messageBody;
		this.remark = remark;
		this.sendTime = sendTime;
		this.unreadCount = unreadCount;
		this.messageId = messageId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The array order is the only contract with createFromParcel. Index 0 is addresser and
		// index 8 is messageId, matching the constructor's parameter order, so a new field must be
		// appended at the same position in both places.
		out.writeStringArray(new String[]{addresser, iconImage, nickname, messageType, messageBody, remark,
				sendTime, unreadCount, messageId});
	}

	public static final Parcelable.Creator<KnowMessageHome> CREATOR = new Parcelable.Creator<KnowMessageHome>() {
		@Override
		public KnowMessageHome createFromParcel(Parcel in) {
			String[] v = in.createStringArray();
			return new KnowMessageHome(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]);
		}

		@Override
		public KnowMessageHome[] newArray(int size) {
			return new KnowMessageHome[size];
		}
	};
}

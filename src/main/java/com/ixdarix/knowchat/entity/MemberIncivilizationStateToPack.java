/*
 * Parses the server's XML reply about a member's incivility state into one object holding return
 * flag and text, member id, state and remark. parseFromXml creates the object at the document
 * start, fills each field when a start tag of the matching name appears, and returns null on any
 * exception. writeToParcel writes the five strings in declaration order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能: 会员不文明状态信息包
 */
public class MemberIncivilizationStateToPack implements Parcelable {

	/**
	 * Package-private, so code outside this package gets instances only through parseFromXml or
	 * CREATOR.
	 */
	MemberIncivilizationStateToPack() {
		super();
	}
	/** 返回标记 */
	public String returnFlag = "";
	/** 返回文本 */
	public String returnText = "";
	/** 会员ID */
	public String memberId = "";
	/** 状态 */
	public String state = "";
	/** 备注 */
	public String remark = "";

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the five strings in declaration order; CREATOR must read them back in the same order.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(returnFlag);
		out.writeString(returnText);
		out.writeString(memberId);
		out.writeString(state);
		out.writeString(remark);
	}
	
	public static final Parcelable.Creator<MemberIncivilizationStateToPack> CREATOR = new MemberIncivilizationStateToPackCreator();

	public static MemberIncivilizationStateToPack parseFromXml(String xml) {
		MemberIncivilizationStateToPack memberIncivilizationStateToPack = null;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			// A null xml throws NullPointerException here, which the catch below turns into a null
			// result.
			ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());
			xmlPullParser.setInput(tInputStringStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = xmlPullParser.getName();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// Created on the first event, so later START_TAG branches always have an
						// object to fill.
						memberIncivilizationStateToPack = new MemberIncivilizationStateToPack();
						break;
	
					case XmlPullParser.START_TAG:
						if ("ReturnFlag".equals(tagName)) {
							// nextText takes the element's text and moves to its end tag. A
							// repeated tag keeps its last value, and unknown tags are skipped.
							memberIncivilizationStateToPack.returnFlag = xmlPullParser.nextText();
						} else if ("ReturnText".equals(tagName)) {
							memberIncivilizationStateToPack.returnText = xmlPullParser.nextText();
						} else if ("MemberID".equals(tagName)) {
							memberIncivilizationStateToPack.memberId = xmlPullParser.nextText();
						} else if ("State".equals(tagName)) {
							memberIncivilizationStateToPack.state = xmlPullParser.nextText();
						} else if ("Remark".equals(tagName)) {
							memberIncivilizationStateToPack.remark = xmlPullParser.nextText();
						}
						break;
						
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// catch 捕获异常时，返回null
			memberIncivilizationStateToPack = null;
		}
		// Any parse error makes the method return null instead of a partly filled object.
		return memberIncivilizationStateToPack;
	}

}

/*
 * Parses the server's XML reply with a member's brief profile (id, nickname and three icon image
 * URIs, plus return flag and text) into one object. parseFromXml creates the object at the
 * document start and fills each field when a start tag of the matching name is met. It returns
 * null on any exception. writeToParcel writes the seven strings in declaration order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能: 会员简要信息包
 */
public class MemberBriefToPack implements Parcelable {

	/**
	 * Package-private, so code outside this package gets instances only through parseFromXml or
	 * CREATOR.
	 */
	MemberBriefToPack() {
		super();
	}
	/** 返回标记 */
	public String returnFlag = "";
	/** 返回文本 */
	public String returnText = "";
	/** 会员ID */
	public String memberId = "";
	/** 昵称 */
	public String nickname = "";
	/** 图标图片1Uri */
	public String iconImage1 = "";
	/** 图标图片2Uri */
	public String iconImage2 = "";
	/** 图标图片3Uri */
	public String iconImage3 = "";

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the seven strings in declaration order; CREATOR must read them back in the same
	 * order.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(returnFlag);
		out.writeString(returnText);
		out.writeString(memberId);
		out.writeString(nickname);
		out.writeString(iconImage1);
		out.writeString(iconImage2);
		out.writeString(iconImage3);
	}
	
	public static final Parcelable.Creator<MemberBriefToPack> CREATOR = new MemberBriefToPackCreator();

	public static MemberBriefToPack parseFromXml(String xml) {
		MemberBriefToPack memberBriefToPack = null;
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
						memberBriefToPack = new MemberBriefToPack();
						break;
	
					case XmlPullParser.START_TAG:
						if ("ReturnFlag".equals(tagName)) {
							// nextText takes the element's text and moves to its end tag. Tags are
							// matched by name at any depth, and a repeated tag overwrites the
							// earlier value.
							memberBriefToPack.returnFlag = xmlPullParser.nextText();
						} else if ("ReturnText".equals(tagName)) {
							memberBriefToPack.returnText = xmlPullParser.nextText();
						} else if ("MemberID".equals(tagName)) {
							memberBriefToPack.memberId = xmlPullParser.nextText();
						} else if ("Nickname".equals(tagName)) {
							memberBriefToPack.nickname = xmlPullParser.nextText();
						} else if ("IconImage1".equals(tagName)) {
							memberBriefToPack.iconImage1 = xmlPullParser.nextText();
						} else if ("IconImage2".equals(tagName)) {
							memberBriefToPack.iconImage2 = xmlPullParser.nextText();
						} else if ("IconImage3".equals(tagName)) {
							memberBriefToPack.iconImage3 = xmlPullParser.nextText();
						}
						break;
						
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// catch 捕获异常时，返回null
			memberBriefToPack = null;
		}
		// Malformed XML makes the parser throw, and the catch turns that into a null result;
		// callers must check for null.
		return memberBriefToPack;
	}

}

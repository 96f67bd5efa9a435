/*
 * Turns the server's XML reply to a sent message into a small object of five strings: return flag
 * and text, message id, time and debit. parseFromXml walks the pull-parser events. It creates the
 * object at the document start and fills a field whenever a start tag's name matches. It returns
 * null if anything throws. writeToParcel writes the same five strings in declaration order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能:  发送小知消息
 * 
 */
public class KnowMessageSendToPack implements Parcelable {

	/**
	 * Package-private, so code outside this package gets instances only through parseFromXml or
	 * CREATOR.
	 */
	KnowMessageSendToPack() {
		super();
	}
	
	/** 返回标记 */
	public String returnFlag;
	/** 返回文本 */
	public String returnText;
	/** 消息ID */
	public String messageId;
	/** 消息时间 */
	public String messageTime;
	/** 消费账单 */
	public String debit;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(returnFlag);
		out.writeString(returnText);
		out.writeString(messageId);
		out.writeString(messageTime);
		out.writeString(debit);
	}
	
	public static final Parcelable.Creator<KnowMessageSendToPack> CREATOR = new KnowMessageSendToPackCreator();

	public static KnowMessageSendToPack parseFromXml(String xml) {
		KnowMessageSendToPack messageSendToPack = null;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			// A null xml throws NullPointerException here; the catch below then makes the method
			// return null.
			ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xml.getBytes());
			xmlPullParser.setInput(tInputStringStream, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName returns null for events that are not tags, so the name comparisons below
				// simply fail for them.
				String tagName = xmlPullParser.getName();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// START_DOCUMENT is the parser's first event, so the object already exists
						// before any START_TAG branch writes to it.
						messageSendToPack = new KnowMessageSendToPack();
						break;
	
					case XmlPullParser.START_TAG:
						if ("ReturnFlag".equals(tagName)) {
							// nextText reads the element's text and moves to its end tag. A tag
							// that never appears leaves its field null, a repeated tag keeps the
							// last value, and tags are matched by name at any depth.
							messageSendToPack.returnFlag = xmlPullParser.nextText();
						} else if ("ReturnText".equals(tagName)) {
							messageSendToPack.returnText = xmlPullParser.nextText();
						} else if ("MessageID".equals(tagName)) {
							messageSendToPack.messageId = xmlPullParser.nextText();
						} else if ("MessageTime".equals(tagName)) {
							messageSendToPack.messageTime = xmlPullParser.nextText();
						} else if ("Debit".equals(tagName)) {
							messageSendToPack.debit = xmlPullParser.nextText();
						}
						break;
						
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			// catch 捕获异常时，返回null
			messageSendToPack = null;
		}
		// Malformed XML makes the parser throw, and the catch turns that into a null result;
		// callers must check for null.
		return messageSendToPack;
	}

}

/*
 * Parses one JSON message string into a KnowMessage and broadcasts it under the "message" action,
 * limited to this app's package. Malformed JSON throws JSONException before anything is sent.
 */
package com.ixdarix.knowchat.core;

import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.entity.KnowMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把消息队列中的一条消息（JSON）转成 KnowMessage，以 "message" 广播交给消息接收者
 */
public class MessageController {

	/** 消息接收者监听的广播 */
	public static final String ACTION = "message";

	private final Context context;

	public MessageController(Context context) {
		this.context = context;
	}

	public void handleMessage(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		// optString turns missing fields into empty strings rather than null. The argument order
		// must match the KnowMessage constructor's parameter order.
		KnowMessage msg = new KnowMessage(json.optString("messageId"), json.optString("sender"),
				json.optString("receiver"), json.optString("sendTime"), json.optString("receiverName"),
				json.optString("messageType"), json.optString("messageBody"), json.optString("attachment"),
				json.optString("remark"), json.optString("state"), json.optString("extraState"),
				json.optString("relatedId"), json.optString("flag"), json.optString("extraInfo"),
				json.optString("extraData"), json.optString("extraParam"), json.optString("extraValue"),
				json.optString("extraNote"));
		msg.senderName = json.optString("senderName");
		msg.senderIcon = json.optString("senderIcon");
		Intent intent = new Intent(ACTION);
		// Limiting the intent to this package keeps other apps from receiving the message.
		intent.setPackage(context.getPackageName());
		// putExtra accepts this object only because KnowMessage is Parcelable or Serializable.
		intent.putExtra("message", msg);
		context.sendBroadcast(intent);
	}
}

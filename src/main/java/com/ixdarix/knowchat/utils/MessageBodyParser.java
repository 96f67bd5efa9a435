package com.ixdarix.knowchat.utils;

import com.ixdarix.knowchat.entity.CallRecord2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体（JSON）解析
 */
public class MessageBodyParser {

	/** 退款消息体里的通话；无法解析时为 null */
	public static CallRecord2 parseCallRecord(String body) {
		try {
			JSONObject json = new JSONObject(body);
			CallRecord2 record = new CallRecord2();
			record.callId = json.optString("CallID");
			record.callerId = json.optString("CallerID");
			record.callerName = json.optString("CallerName");
			record.calleeId = json.optString("CalleeID");
			record.calleeName = json.optString("CalleeName");
			record.memberId = json.optString("MemberID");
			record.nickname = json.optString("NickName");
			return record;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/** 同 parseCallRecord（退款消息的消息体） */
	public static CallRecord2 parseRefund(String body) {
		return parseCallRecord(body);
	}
}

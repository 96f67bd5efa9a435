/*
 * Splits pushed pass-through text into single JSON message strings and appends each one to the
 * shared MyApplication.messageQueue for later handling.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.activity.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推送透传数据：一条消息（JSON 对象）或多条（JSON 数组），逐条放入待处理的消息队列
 */
public class PushMessageParser {

	public void parse(String data) {
		try {
			String text = data.trim();
			// An array adds one queue entry per element, each re-serialized as its own object;
			// text that starts with neither bracket is ignored.
			if (text.startsWith("[")) {
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					MyApplication.messageQueue.offer(array.getJSONObject(i).toString());
				}
			} else if (text.startsWith("{")) {
				// A single object is queued as the trimmed text without being parsed.
				MyApplication.messageQueue.offer(text);
			}
		} catch (JSONException e) {
			// 无法解析的透传数据丢弃
		}
	}
}

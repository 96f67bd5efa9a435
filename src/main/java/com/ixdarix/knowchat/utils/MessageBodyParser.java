/*
 * Turns message bodies into entity objects. values() reads an XML or JSON body into a map keyed by
 * lower-cased names. fill() copies that map into the public fields of a new object, matching
 * lower-cased field names. When a body cannot be read, parse puts the whole body in text, while
 * parseCallRecord and parseMessage return null. The file also builds the province and city list
 * and writes cities into the Region table through MessageDao.
 */
package com.ixdarix.knowchat.utils;

import com.ixdarix.knowchat.entity.CallRecord2;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 消息体解析：消息体为 XML（如 &lt;FriendText&gt;&lt;Text&gt;…）或 JSON，元素名与字段名不分大小写对应
 */
public class MessageBodyParser {

	/** 消息体的各项，键为小写的元素名；不是 XML 也不是 JSON 时为 null */
	private static Map<String, String> values(String body) {
		if (body == null) {
			return null;
		}
		Map<String, String> values = new HashMap<>();
		String text = body.trim();
		// Any text starting with "<" is treated as XML. If PackXml finds no fields, an empty map
		// comes back, not null.
		if (text.startsWith("<")) {
			for (Map.Entry<String, String> e : PackXml.fields(text).entrySet()) {
				values.put(e.getKey().toLowerCase(), e.getValue());
			}
			// 文字消息的正文在 <MessageText> 里
			if (values.containsKey("messagetext")) {
				// putIfAbsent keeps a real Text element when one exists, so
				// <Text>a</Text><MessageText>b</MessageText> gives text "a".
				values.putIfAbsent("text", values.get("messagetext"));
			}
			return values;
		}
		try {
			// Text that is not XML must be a JSON object. Arrays or plain words throw, and the
			// result is null.
			JSONObject json = new JSONObject(text);
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// optString turns numbers and nested values into strings. Keys that differ only in
				// case overwrite one another.
				values.put(key.toLowerCase(), json.optString(key));
			}
			return values;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 按字段名填入 target 的各个 String 字段，没有的为 "" */
	private static <T> T fill(T target, Map<String, String> values) {
		// getFields lists only public fields, inherited ones included.
		for (Field field : target.getClass().getFields()) {
			if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			String value = values.get(field.getName().toLowerCase());
			try {
				// Names missing from the map get "". For example, a body holding only <CallID>
				// leaves every other field empty.
				field.set(target, value == null ? "" : value);
			} catch (IllegalAccessException e) {
				// 只有 public String 字段
			}
		}
		return target;
	}

	/** 退款消息体里的通话（CallID、CallerID、CallerName、CalleeID、CalleeName、MemberID、NickName）；无法解析时为 null */
	public static CallRecord2 parseCallRecord(String body) {
		Map<String, String> values = values(body);
		return values == null ? null : fill(new CallRecord2(), values);
	}

	/** 同 parseCallRecord（退款消息的消息体） */
	public static CallRecord2 parseRefund(String body) {
		return parseCallRecord(body);
	}

	/** 消息体的各字段；无法解析时整段作为 text */
	public static MessageBody parse(String body) {
		Map<String, String> values = values(body);
		if (values == null) {
			MessageBody messageBody = new MessageBody();
			// A null body gives text "", not null.
			messageBody.text = body == null ? "" : body;
			return messageBody;
		}
		return fill(new MessageBody(), values);
	}

	/** 同 parse */
	public static MessageBody parseBody(String body) {
		return parse(body);
	}

	/** 一条消息（JSON 或 XML，元素名即 KnowMessage 的字段名）；无法解析时为 null */
	public static KnowMessage parseMessage(String message) {
		Map<String, String> values = values(message);
		return values == null ? null : fill(new KnowMessage(), values);
	}

	/** 省份列表（各带城市，城市列表以“全部”占位开头），取自 CityUtils 的地区表 */
	public static java.util.List<com.ixdarix.knowchat.entity.Province> parseProvinces(android.content.Context context) {
		java.util.List<com.ixdarix.knowchat.entity.Province> provinces = new java.util.ArrayList<>();
		for (com.ixdarix.knowchat.entity.CityEntity p : CityUtils.cityList) {
			com.ixdarix.knowchat.entity.Province province = new com.ixdarix.knowchat.entity.Province(p.code, p.name);
			// Each province's list starts with a "全部" entry carrying the province code, followed
			// by its own cities in order.
			province.getCities().add(new com.ixdarix.knowchat.entity.City(p.code, "全部"));
			for (com.ixdarix.knowchat.entity.CityEntity c : p.cities) {
				province.getCities().add(new com.ixdarix.knowchat.entity.City(c.code, c.name));
			}
			provinces.add(province);
		}
		return provinces;
	}

	/** 把省市表（AreaUtils）的城市写进 Region 表，供按城市名查地区编号 */
	public static void importRegions(android.content.Context context) {
		com.ixdarix.knowchat.db.dao.MessageDao dao = com.ixdarix.knowchat.db.dao.MessageDao.getInstance(context);
		for (com.ixdarix.knowchat.entity.CityEntity province : AreaUtils.loadCityItems(context)) {
			for (com.ixdarix.knowchat.entity.CityEntity city : province.cities) {
				// Only cities are inserted. The province entries themselves are not written.
				dao.insertRegion(city.code, city.name);
			}
		}
	}
}

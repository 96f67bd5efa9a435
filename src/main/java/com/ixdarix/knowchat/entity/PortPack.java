/*
 * Serves as the base for simple request packs: a subclass passes a port name and alternating
 * name/value strings, and every accessor derives its result from those two. The address comes from
 * the port name. The body uses port+"OnPack" as its root and lists the fields in insertion order,
 * and getParams hands out the same pairs as a map.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 老界面的请求包：端口名与按 名称、值 成对的字段；地址、报文与表单参数的各种取法（调用处写法不一）同一内容
 */
public abstract class PortPack {

	private final String port;
	protected final Map<String, String> fields = new LinkedHashMap<>();

	protected PortPack(String port, String... nameValues) {
		this.port = port;
		// Reads the arguments two at a time, so a trailing name without a value is dropped:
		// ("A","1","B") keeps only A=1. A null value is stored as "".
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			fields.put(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
		}
	}

	public String getUrl() {
		return PackXml.portUrl(port);
	}

	public String getRequestUrl() {
		return getUrl();
	}

	public String url() {
		return getUrl();
	}

	public String getBody() {
		// Flattens the map back into name, value, name, value… in the LinkedHashMap's insertion
		// order, so the body lists fields in the order the subclass passed them.
		String[] pairs = new String[fields.size() * 2];
		int i = 0;
		for (Map.Entry<String, String> e : fields.entrySet()) {
			pairs[i++] = e.getKey();
			pairs[i++] = e.getValue();
		}
		return PackXml.xml(port + "OnPack", pairs);
	}

	public String getRequestBody() {
		return getBody();
	}

	public String toXml() {
		return getBody();
	}

	public String xml() {
		return getBody();
	}

	public Map<String, String> getParams() {
		// Returns a copy, so a caller that changes the map does not alter the stored fields.
		return new LinkedHashMap<>(fields);
	}
}

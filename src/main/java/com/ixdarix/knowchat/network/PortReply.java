/*
 * Turns a server reply, either a JSON object or XML, into one flat field map and judges success
 * from its ReturnFlag. post sends an XML body through XmlRequest on the shared RequestManager
 * queue. When the reply arrives, its raw text is parsed with fields, and the callback receives
 * both the map and the raw text.
 */
package com.ixdarix.knowchat.network;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 发送一个报文并读取应答字段（应答可为 XML 或 JSON），ReturnFlag 以 #SUCCESS# 开头为成功
 */
public class PortReply {

    public interface Callback {
        void onReply(Map<String, String> fields, String raw);
    }

    /** 应答的顶层字段（XML 的叶子元素或 JSON 的键） */
    public static Map<String, String> fields(String reply) {
        // A reply whose trimmed text begins with '{' is treated as JSON. Anything else, including
        // null, goes to the XML reader, which returns an empty map for null.
        if (reply != null && reply.trim().startsWith("{")) {
            Map<String, String> map = new java.util.LinkedHashMap<>();
            try {
                JSONObject json = new JSONObject(reply);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // optString turns each top-level value into text, so a nested object or array
                    // arrives as its JSON text.
                    map.put(key, json.optString(key));
                }
            } catch (org.json.JSONException ignored) {
            }
            // Malformed JSON fails in the constructor before any key is copied, so the caller gets
            // an empty map instead of an exception.
            return map;
        }
        return PackXml.fields(reply);
    }

    public static boolean isSuccess(Map<String, String> fields) {
        String flag = fields.get("ReturnFlag");
        // This is a prefix test: "#SUCCESS#" followed by any text counts as success, and a missing
        // ReturnFlag counts as failure.
        return flag != null && flag.startsWith("#SUCCESS#");
    }

    /** POST xml 到 url；网络错误时 onError 收到 null 之外的 VolleyError */
    public static void post(String url, String xml, final Callback callback, com.android.volley.Response.ErrorListener onError) {
        XmlRequest request = new XmlRequest(Request.Method.POST, url, reply -> callback.onReply(fields(reply), reply), onError);
        request.setXml(xml);
        RequestManager.getInstance().addRequest(request);
    }
}

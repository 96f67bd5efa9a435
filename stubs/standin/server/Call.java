/*
 * Part of the back-end stand-in: one request to a port, with its query, its raw body and the
 * body's fields (the child elements of an XML pack, or form parameters).
 */
package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z_][\\w.-]*)>([^<]*)</\\1>");

    private static final Pattern JSON_PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+|true|false))");

    public final Map<String, String> query;
    public final String body;
    public final Map<String, String> fields = new HashMap<>();

    Call(Map<String, String> query, String body) {
        this.query = query;
        this.body = body;
        if (body.trim().startsWith("<")) {
            Matcher m = ELEMENT.matcher(body);
            while (m.find()) {
                fields.putIfAbsent(m.group(1), Xml.unescape(m.group(2)));
            }
        } else if (body.trim().startsWith("{")) {
            // a JSON body: every "name": value pair at any depth (first one wins)
            Matcher m = JSON_PAIR.matcher(body);
            while (m.find()) {
                String value = m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\/", "/").replace("\\n", "\n").replace("\\\\", "\\") : m.group(3);
                fields.putIfAbsent(m.group(1), value);
            }
        } else {
            fields.putAll(StandInServer.parseForm(body));
        }
    }

    /** A field of the body, "" when absent. */
    public String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }
}

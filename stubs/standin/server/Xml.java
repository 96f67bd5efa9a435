/*
 * Part of the back-end stand-in: builds the XML replies the app's ToPacks read.
 */
package standin.server;

public final class Xml {

    private Xml() {
    }

    /** {@code <root><k1>v1</k1>…</root>} from name/value pairs. */
    public static String pack(String root, String... pairs) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            element(sb, pairs[i], pairs[i + 1]);
        }
        return sb.append("</").append(root).append('>').toString();
    }

    public static StringBuilder element(StringBuilder sb, String name, String value) {
        return sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String unescape(String value) {
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** A flat JSON object of an XML reply's leaf elements (first of each name), for callers that sent JSON. */
    public static String toJson(String xml) {
        java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<([A-Za-z_][\\w.-]*)>([^<]*)</\\1>").matcher(xml);
        while (m.find()) {
            fields.putIfAbsent(m.group(1), unescape(m.group(2)));
        }
        StringBuilder sb = new StringBuilder("{");
        for (java.util.Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(jsonString(e.getKey())).append(':').append(jsonString(e.getValue()));
        }
        return sb.append('}').toString();
    }

    /** A JSON string literal. */
    public static String jsonString(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : (value == null ? "" : value).toCharArray()) {
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}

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
}

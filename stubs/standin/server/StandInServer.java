/*
 * Stand-in for the app's back end (not served anywhere): a small HTTP server on 127.0.0.1 that
 * answers the ports the app calls ("<server url><service path>PortCall?Unid=…&Port=NAME") from one
 * in-memory Store. Each port group registers its handlers in register(); replies are computed from
 * the request and the store.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One port: turns a request into the reply text. */
    public interface Port {
        String call(Call call) throws Exception;
    }

    /** One page or file the app loads by address (web pages, images): the reply body, text or bytes; null = not found. */
    public interface Page {
        Object serve(String path, Map<String, String> query) throws Exception;
    }

    private static StandInServer running;

    public final Store store = new Store();
    private final Map<String, Port> ports = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        // requests are read and answered in parallel; the store itself is used by one at a time
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        GuardPorts.register(this);
        GuardBPorts.register(this);
        ProvidePorts.register(this);
        MainPorts.register(this);
        MinePorts.register(this);
        WalletPorts.register(this);
        CallPorts.register(this);
        DynamicPorts.register(this);
        GroupPorts.register(this);
        PersonPorts.register(this);
        Pages.register(this);
        ReleasePorts.register(this);
        MessagePorts.register(this);
        CallLinphonePorts.register(this);
        AccountPorts.register(this);
        RelationPorts.register(this);
        MainOldPorts.register(this);
        ChatImagePorts.register(this);
        KnowCallPorts.register(this);
        AcquireChatPorts.register(this);
        MemberHomePorts.register(this);
        MyDynamicPorts.register(this);
        ProvideChatPorts.register(this);

        http.start();
    }

    /** Starts the server once and returns it; later calls return the same one. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        return running;
    }

    /** The server URL the app's AppConfig.serverUrl points at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The address a stored file (a dynamic's photo, a saved clip) is served at. */
    public String fileUrl(String name) {
        return url() + "files/" + name;
    }

    public void port(String name, Port port) {
        ports.put(name, port);
    }

    /** Serves the addresses that start with the prefix (path after the server URL, e.g. "PersonCredit/"). */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    /** The port registered under a name (null when none), for a port that builds on another. */
    Port portNamed(String name) {
        return ports.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String body = readAll(exchange.getRequestBody());
        if (!query.containsKey("Port")) {
            servePage(exchange, exchange.getRequestURI().getPath().substring(1), query);
            return;
        }
        Port port = ports.get(query.getOrDefault("Port", ""));
        int status = 200;
        String reply;
        if (port == null) {
            status = 404;
            reply = "no such port";
        } else {
            try {
                synchronized (store) {
                    reply = port.call(new Call(query, body));
                }
                // a caller that sent JSON reads JSON: an XML reply is turned into a flat JSON object
                if (body.trim().startsWith("{") && reply.trim().startsWith("<")) {
                    reply = Xml.toJson(reply);
                }
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e);
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        String type = reply.startsWith("{") ? "application/json" : "text/xml";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void servePage(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        Object reply = null;
        for (Map.Entry<String, Page> e : pages.entrySet()) {
            if (path.startsWith(e.getKey())) {
                try {
                    synchronized (store) {
                        reply = e.getValue().serve(path, query);
                    }
                } catch (Exception error) {
                    reply = null;
                }
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        String type = reply instanceof byte[] ? "image/png" : path.endsWith(".aspx") ? "text/plain" : "text/html";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}

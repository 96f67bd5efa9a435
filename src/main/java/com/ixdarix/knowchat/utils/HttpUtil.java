/*
 * Sends an XML body by POST on the calling thread and blocks until the reply is read or the call
 * fails. On success it returns the status and the body text decoded as UTF-8. Any exception and
 * any status other than 200 both give null.
 */
package com.ixdarix.knowchat.utils;

import com.ixdarix.knowchat.entity.HttpRequest;
import com.ixdarix.knowchat.entity.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** 在调用线程上同步 POST 报文（服务里用）；连不上或非 200 时返回 null */
public class HttpUtil {

    public static HttpResponse post(HttpRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // This is set before the custom headers, so a Content-Type entry in request.headers
            // replaces it.
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                // The body goes out as UTF-8 bytes, matching the charset declared in Content-Type.
                out.write(request.body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the reply in 4096-byte chunks until read reports no more data.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            // The status here is always 200, because every other status returned null above.
            return new HttpResponse(conn.getResponseCode(), bytes.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }

    public static HttpResponse execute(HttpRequest request) {
        return post(request);
    }
}

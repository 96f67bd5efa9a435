/*
 * Stand-in for the SMSSDK (cn.smssdk) that the old password retrieval uses: the code is sent and
 * checked by the app's own back end (the SendAuthCode and AuthCodeVerify ports, purpose 2), so the
 * code checked is the one the server's SMS port issued. Requests run on a background thread and
 * report to the registered handlers as the SDK does.
 */
package cn.smssdk;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.PortReply;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        request(EVENT_GET_VERIFICATION_CODE, "SendAuthCode",
                PackXml.xml("AuthCodeOnPack", "PhoneNumber", "(+" + country + ")" + phone, "Purpose", "2"));
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        request(EVENT_SUBMIT_VERIFICATION_CODE, "AuthCodeVerify",
                PackXml.xml("AuthCodeVerifyOnPack", "PhoneNumber", "(+" + country + ")" + phone, "Purpose", "2", "AuthCode", code));
    }

    /** The reply's ReturnFlag decides the result; on error data is a Throwable with the server's text. */
    private static void request(final int event, final String port, final String body) {
        final String url = PackXml.portUrl(port);
        new Thread(() -> {
            int result = RESULT_ERROR;
            Object data;
            try {
                String reply = post(url, body);
                java.util.Map<String, String> fields = PortReply.fields(reply);
                String text = fields.getOrDefault("ReturnText", "");
                if (PortReply.isSuccess(fields)) {
                    result = RESULT_COMPLETE;
                    data = reply;
                } else {
                    data = new Throwable(text.isEmpty() ? "验证码错误" : text);
                }
            } catch (Exception e) {
                data = e;
            }
            for (EventHandler handler : handlers) {
                handler.afterEvent(event, result, data);
            }
        }, "SMSSDK").start();
    }

    private static String post(String url, String body) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

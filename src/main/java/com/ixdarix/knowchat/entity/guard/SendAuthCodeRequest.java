/*
 * Requests an SMS verification code and tells the user the outcome with a toast. toParams supplies
 * the number, purpose and token. send posts them to the SendAuthCode port through ProfileRequest
 * and RequestManager, and its listeners pick one of four messages: code sent, server busy, the
 * server's own text, or network error.
 */
package com.ixdarix.knowchat.entity.guard;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.ProfileRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码。用途：1 注册，2 重设密码，3 新设备验证
 */
public class SendAuthCodeRequest {

    /** 带国家码的手机号，如 "(+86)13800000000" */
    public String phoneNumber;
    public String purpose;
    public String token;

    public SendAuthCodeRequest(String phoneNumber, String purpose, String token) {
        this.phoneNumber = phoneNumber;
        this.purpose = purpose;
        this.token = token;
    }

    public String getUrl() {
        return GuardPortUrl.of("SendAuthCode");
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumber", phoneNumber);
        params.put("Purpose", purpose);
        params.put("Token", token);
        return params;
    }

    /** 发送请求，结果以提示告知用户 */
    public void send(final Context context) {
        ProfileRequest<Object> request = new ProfileRequest<>(Request.Method.POST, getUrl(),
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // A reply that is not a JSONObject is replaced by an empty one. Its
                        // optString results are all empty, so it falls through to the server-busy
                        // message.
                        JSONObject reply = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
                        // Success is a prefix test on ReturnFlag, so "#SUCCESS#" followed by any
                        // suffix counts.
                        if (reply.optString("ReturnFlag").startsWith("#SUCCESS#")) {
                            ToastUtils.show(context, R.string.kc_authcode_sent);
                        } else {
                            String text = reply.optString("ReturnText");
                            // A non-empty ReturnText is shown as it is. An empty one is replaced
                            // by the generic busy message.
                            if (text.isEmpty()) {
                                ToastUtils.show(context, R.string.kc_response_server_busy);
                            } else {
                                ToastUtils.show(context, text);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, whether a timeout, no connection or an HTTP error
                        // status, shows the same network message.
                        ToastUtils.show(context, R.string.kc_net_error);
                    }
                }, null);
        // The parameters are attached before the request is queued, so they are in place when the
        // queue sends it.
        request.setParams(toParams());
        RequestManager.getInstance(context).add(request);
    }
}

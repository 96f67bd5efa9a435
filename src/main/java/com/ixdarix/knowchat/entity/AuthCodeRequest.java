/*
 * Sends one SMS auth-code request to the SendAuthCode port as form parameters.
 */
package com.ixdarix.knowchat.entity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码。用途：4 绑定手机
 */
public class AuthCodeRequest {

    /** 带国家码的手机号，如 "(+86)13800000000" */
    public String phoneNumber;
    public String purpose;
    public String token;

    public AuthCodeRequest(String phoneNumber, String purpose, String token) {
        this.phoneNumber = phoneNumber;
        this.purpose = purpose;
        this.token = token;
    }

    /** 发出请求；验证码以短信送达，页面上只有倒计时 */
    public void send(RequestQueue queue) {
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl("SendAuthCode"),
                reply -> { }, error -> { });
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumber", phoneNumber);
        params.put("Purpose", purpose);
        params.put("Token", token);
        request.setParams(params);
        // send returns as soon as the request is queued; delivery happens later on the given
        // queue.
        queue.add(request);
    }
}

/*
 * Sends a new chat request in the background and opens the waiting screen when it succeeds.
 * doInBackground builds the CAChatCallBuildOnPack XML body from the call pack and the chosen type,
 * gender, greeting and price. It queues the request through Volley and blocks for up to 20 seconds
 * for the reply. onPostExecute then reads the reply fields and picker icons on the main thread and
 * starts ConsumeLoading with them.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.CallPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 开始找Ta：发出求聊请求（聊天类型、对象性别、搭话、价格），成功后进入等待界面
 */
class ConsumeWaitingTask extends AsyncTask<Void, Void, String> {

    private final int method;
    private final Context context;
    private final RequestQueue queue;
    private final CallPack pack;
    private final String chatType;
    private final String chatGender;
    private final String takeWord;
    private final String price;

    ConsumeWaitingTask(int method, Context context, RequestQueue queue, String orderId, String buildType, String memberId,
                       String chatType, String chatGender, String takeWord, String price) {
        this.method = method;
        this.context = context;
        this.queue = queue;
        this.pack = new CallPack(orderId, buildType, memberId, "");
        this.chatType = chatType;
        this.chatGender = chatGender;
        this.takeWord = takeWord;
        this.price = price;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The RequestFuture serves as both the success and the error listener, which turns
        // Volley's callbacks into a blocking get.
        RequestFuture<Object> future = RequestFuture.newFuture();
        ApiRequest<Object> request = new ApiRequest<>(method, pack.buildCallUrl(), future, future);
        // Picker is sent empty because no one has taken the request yet.
        request.setBody(PackXml.xml("CAChatCallBuildOnPack", "CallID", pack.callId, "Status", pack.status,
                "Dialer", pack.dialerMemberId, "Picker", "", "ChatType", chatType, "ChatGender", chatGender,
                "TakeWord", takeWord, "ChatPrice", price));
        queue.add(request);
        try {
            // Blocking is only done off the main thread here. A timeout, an interruption or a
            // Volley error all end as null.
            return String.valueOf(future.get(20, TimeUnit.SECONDS));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        // Null means no reply arrived, so the user sees the server-busy message and no new screen
        // opens.
        if (reply == null) {
            ToastUtils.showResource(context, R.string.kc_response_server_busy);
            return;
        }
        Map<String, String> fields = PackXml.fields(reply);
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(context, fields.get("ReturnText"));
            return;
        }
        // Each Picker element gives one icon entry: its IconImage, or an empty string when it is
        // missing.
        ArrayList<String> icons = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(reply, "Picker")) {
            icons.add(item.getOrDefault("IconImage", ""));
        }
        // The server's CallID is used when present, falling back to the local one. A missing
        // OverTime or AccountBalance is passed as an empty string.
        context.startActivity(new Intent(context, ConsumeLoading.class)
                .putExtra("CallID", fields.getOrDefault("CallID", pack.callId))
                .putExtra("MemberID", pack.dialerMemberId)
                .putExtra("overTime", fields.getOrDefault("OverTime", ""))
                .putExtra("ChatType", chatType)
                .putExtra("CallPrice", price)
                .putExtra("accountBalanceTotal", fields.getOrDefault("AccountBalance", ""))
                .putExtra("Gender", chatGender)
                .putStringArrayListExtra("list", icons));
    }
}

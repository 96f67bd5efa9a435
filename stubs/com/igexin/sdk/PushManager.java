/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), not served: no push channel of its own.
 * initialize() hands the app a client id the way the SDK does, through a broadcast with action
 * 10002 to the app's push receiver; turning push on or off and stopping the service only keep
 * that state; feedback for a delivered message is recorded.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    /** The broadcast action the SDK delivers its payloads and client ids under. */
    public static final String ACTION = "com.igexin.sdk.action.knowchat";

    private static final PushManager instance = new PushManager();

    private boolean on;
    private String clientId;
    /** Feedback sent for delivered messages: "taskId|messageId|actionId". */
    public final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        on = true;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", clientId));
    }

    public boolean isPushTurnedOn(Context context) {
        return on;
    }

    public void turnOnPush(Context context) {
        on = true;
    }

    public void stopService(Context context) {
        on = false;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "|" + messageId + "|" + actionId);
        return true;
    }
}

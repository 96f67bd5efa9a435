/*
 * Holds one static record of the ringing call. start replaces the record and clear drops it; stop
 * drops it and also ends the incoming-call screen if one is showing.
 */
package com.zalravan.provide;

import android.content.Context;

/**
 * 接听端的振铃管理：振铃开始时登记，服务端结束接听（#CMD#$PickTermination$）时停止振铃
 */
public class CallPickupManager {

    public static CallPickupManager instance;

    final String callId;

    private CallPickupManager(String callId) {
        this.callId = callId;
    }

    static void start(Context context, String callId) {
        instance = new CallPickupManager(callId);
    }

    /** 振铃界面关闭时清除登记 */
    static void clear(Context context) {
        instance = null;
    }

    /** 停止振铃：关闭未接听的来电界面 */
    public static void stop(Context context) {
        instance = null;
        // finishCall returns early if the call is already being talked or the screen is finishing,
        // so stop leaves an answered call alone.
        if (NimIncomingReceivedActivity.isShowing()) {
            NimIncomingReceivedActivity.getInstance().finishCall();
        }
    }
}

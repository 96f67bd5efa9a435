/*
 * Process-wide singleton with two synchronized flags: the SDK login state, read on connect, and
 * whether the missed-call prompt has already been shown.
 */
package com.zalravan.common;

import com.ixdarix.knowchat.common.manager.RedDotManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * 音视频通话服务：登录状态与未接来电提示。未接来电来自服务器的未读通话数（轮询写入 RedDotManager），
 * 提示过一次后本次运行不再提示
 */
public class CallManager {

    private static final CallManager instance = new CallManager();

    private boolean connected;
    /**
     * Once set, this flag is never cleared, so it holds for the rest of the process.
     */
    private boolean missedCallPrompted;

    public static CallManager getInstance() {
        return instance;
    }

    /** 连接通话服务：取云信登录状态 */
    public synchronized void connect() {
        // connected is true only for StatusCode.LOGINED; every other status, including logging in,
        // leaves it false.
        connected = NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /** 有未看过的未接来电且还没提示过 */
    public synchronized boolean hasMissedCall() {
        // It needs both a call red dot and no earlier prompt, so it turns false after the first
        // clearMissedCall.
        return RedDotManager.getInstance().hasCallRedDot() && !missedCallPrompted;
    }

    /** 未接来电已提示（callId 为空表示全部） */
    public synchronized void clearMissedCall(String callId) {
        // Any call, with or without an id, sets the prompted flag for the whole process.
        missedCallPrompted = true;
    }
}

/*
 * Callback through which both the reply and the error listener deliver the call reply, where null
 * means the request failed.
 */
package com.zalravan.common;

import com.ixdarix.knowchat.entity.ProvideChatCallToPack;

/**
 * 呼叫报文应答的处理（网络失败时收到 null）
 */
interface CallReplyHandler {
    void onReply(ProvideChatCallToPack pack);
}

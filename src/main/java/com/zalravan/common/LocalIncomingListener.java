/*
 * Callback for screens placing an outgoing call, told through CallStateRegistry when a call
 * arrives on this device.
 */
package com.zalravan.common;

/**
 * 本机来电监听：正在外呼的界面收到来电时结束自己的呼叫
 */
public interface LocalIncomingListener {
    void isLocalIncoming(boolean localIncoming);
}

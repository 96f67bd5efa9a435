package com.ixdarix.knowchat.call;

/**
 * 当前通话状态：正在拨入/接听的呼叫编号，空串表示无通话
 */
public class CallState {
    /** 正在振铃或通话中的来电编号 */
    public static String dialCallId = "";
    /** 已接听的来电编号 */
    public static String answerCallId = "";

    /* ring hb1 */

    /* ring hb2 */

    /* ring haudio */

    /* ring hvideo */

    /* ring hacq */
    /** 接听方通话结束时清空的附加状态 */
    public static String callStateExtra = "";
    /** 求聊（消费者）通话的阶段，如 0、空串 */
    public static String callStatus = "";

    /* ring hef */

    /* ring ha1 */

    /* ring ha2 */
}

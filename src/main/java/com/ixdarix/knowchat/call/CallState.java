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

    /* ring hef */

    /* ring ha1 */

    /* ring ha2 */
}

package com.ixdarix.knowchat.location;

/**
 * 当前通话：进行中的呼叫编号，无通话时为空
 */
public class CallSession {
    public static String currentCallId = "";
}

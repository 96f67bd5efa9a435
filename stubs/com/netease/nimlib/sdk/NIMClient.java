/* Stand-in for the NIM SDK (not served): the client's login state; the in-process stand-in is always logged in. */
package com.netease.nimlib.sdk;

public class NIMClient {

    private static StatusCode status = StatusCode.LOGINED;

    public static StatusCode getStatus() {
        return status;
    }
}

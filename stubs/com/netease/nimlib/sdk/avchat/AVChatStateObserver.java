/* Stand-in for the NIM SDK (not served): the in-call state callbacks the code listens to. */
package com.netease.nimlib.sdk.avchat;

public interface AVChatStateObserver {
    /** 对方加入通话 */
    void onUserJoined(String account);

    /** 对方离开通话 */
    void onUserLeave(String account, int event);

    /** 通话建立 */
    void onCallEstablished();
}

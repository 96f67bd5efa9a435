/* Stand-in for the NIM SDK (not served): what a dialled call carries to the callee. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
    public boolean forceKeepCalling = true;
}

/*
 * Immutable event that carries a command received during a call together with the warning XML.
 * Both values are fixed at construction.
 */
package com.ixdarix.knowchat.event;

/**
 * 通话中收到的服务端命令（如 hangUpCall、showGlassBg）与绿色警告
 */
public class CallCommandEvent {

    private final String command;
    private final String greenWarning;

    public CallCommandEvent(String command, String greenWarning) {
        this.command = command;
        this.greenWarning = greenWarning;
    }

    public String getCommand() {
        return command;
    }

    /** 警告报文 XML（GreenWarningToPack） */
    public String getGreenWarning() {
        return greenWarning;
    }
}

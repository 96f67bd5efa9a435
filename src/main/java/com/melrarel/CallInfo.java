/*
 * Mutable holder of call parameters; LinphoneManager.startCall reads only the SIP address and the
 * video flag.
 */
package com.melrarel;

/**
 * 呼叫信息：拨打的 SIP 地址、显示名、音视频、呼叫类型、通话与成员 ID
 */
public class CallInfo {

    private String displayName;
    private String sipAddress;
    /**
     * true asks startCall for a video call, false for audio only.
     */
    private boolean video;
    private String callType;
    private String callId;
    private String memberId;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSipAddress() {
        return sipAddress;
    }

    /**
     * Expected form is member@domain, because startCall passes it straight to the core's invite.
     */
    public void setSipAddress(String sipAddress) {
        this.sipAddress = sipAddress;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}

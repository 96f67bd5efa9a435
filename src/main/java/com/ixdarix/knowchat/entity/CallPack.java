/*
 * Carries one chat call's id, status and two members, renders them for four ports (build, toll,
 * reset, modify) and reads replies back. Each body method takes the pack to send as an argument
 * instead of using this, so one instance can render another's fields. All four bodies send the
 * same four values, and fromXml reads those values plus ReturnFlag, ReturnText and Message,
 * leaving "" for anything missing.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 求聊（在线聊）通话包：求聊与通话各阶段（ConsumeWaiting、ConsumeCancel、CallTalking、DialHang…）、
 * 计费、计费重置、信用分修改；应答带回状态（如 BalanceInsufficient）与提示
 */
public class CallPack {

    public String callId = "";
    public String status = "";
    public String dialerMemberId = "";
    public String pickerMemberId = "";

    /** 应答 */
    public String returnFlag = "";
    public String returnText = "";
    public String message = "";

    public CallPack() {
    }

    public CallPack(String callId, String status, String dialerMemberId, String pickerMemberId) {
        this.callId = callId;
        this.status = status;
        this.dialerMemberId = dialerMemberId;
        this.pickerMemberId = pickerMemberId;
    }

    public String buildCallUrl() {
        return PackXml.portUrl("CAChatCallBuild");
    }

    /**
     * Renders the argument, not this; to send this pack's own fields, pass this.
     */
    public String buildCallXml(CallPack pack) {
        return xml("CAChatCallBuildOnPack", pack);
    }

    public String tollUrl() {
        return PackXml.portUrl("CAChatCallToll");
    }

    public String tollXml(CallPack pack) {
        return xml("CAChatCallTollOnPack", pack);
    }

    public String resetUrl() {
        return PackXml.portUrl("CAChatCallReset");
    }

    public String resetXml(CallPack pack) {
        return xml("CAChatCallResetOnPack", pack);
    }

    public String modifyUrl() {
        return PackXml.portUrl("CAChatCallModify");
    }

    public String modifyXml(CallPack pack) {
        return xml("CAChatCallModifyOnPack", pack);
    }

    /**
     * dialerMemberId is sent as Dialer and pickerMemberId as Picker.
     */
    private static String xml(String root, CallPack pack) {
        return PackXml.xml(root, "CallID", pack.callId, "Status", pack.status, "Dialer", pack.dialerMemberId,
                "Picker", pack.pickerMemberId);
    }

    /** 解析应答，空应答为 null */
    public static CallPack fromXml(String xml) {
        // null and "" both give null, so callers must check before reading any field.
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        Map<String, String> f = PackXml.fields(xml);
        // Reads the same four names the bodies send, so a reply echoing them fills this pack's own
        // fields.
        CallPack pack = new CallPack(f.getOrDefault("CallID", ""), f.getOrDefault("Status", ""),
                f.getOrDefault("Dialer", ""), f.getOrDefault("Picker", ""));
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        // Message is kept apart from ReturnText, and both default to "".
        pack.message = f.getOrDefault("Message", "");
        return pack;
    }
}

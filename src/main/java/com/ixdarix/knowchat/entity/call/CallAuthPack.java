/*
 * Holds one call authorization in both directions. The caller fills the seven request fields and
 * sends them either as XML through getXml or getBody, or as JSON through toJson. One of the two
 * parse overloads then builds a new instance from the reply. On a parsed instance only caller,
 * callee and call type come from the request side; the price, free and source fields are empty.
 * callAuth and callFree are filled only by the JSON parse, while isPassed reads returnFlag and so
 * works with either parsed form.
 */
package com.ixdarix.knowchat.entity.call;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 通话授权：主叫、被叫、通话类型（PV 视频 / PA 语音）、价格与来源；parse 读应答
 */
public class CallAuthPack {

    /**
     * The first seven fields are request inputs. The six after returnFlag's block are reply
     * outputs and stay empty until a parse fills them.
     */
    public String callerID = "";
    public String calleeID = "";
    public String callType = "";
    public String videoPrice = "";
    public String audioPrice = "";
    public String isFree = "";
    public String source = "";

    public String returnFlag = "";
    public String returnText = "";
    public String callID = "";
    public String callPrice = "";
    public String acceptCallType = "";
    public String token = "";

    public CallAuthPack(String callerID, String calleeID, String callType, String videoPrice, String audioPrice, String isFree, String source) {
        this.callerID = callerID;
        this.calleeID = calleeID;
        this.callType = callType;
        this.videoPrice = videoPrice;
        this.audioPrice = audioPrice;
        this.isFree = isFree;
        this.source = source;
    }

    public String getUrl() {
        return PackXml.portUrl("CallAuth");
    }

    public String getXml() {
        return PackXml.xml("CallAuthPack", "CallerID", callerID, "CalleeID", calleeID, "CallType", callType,
                "VideoPrice", videoPrice, "AudioPrice", audioPrice, "IsFree", isFree, "Source", source);
    }

    /** 请求体（同 getXml） */
    public String getBody() {
        return getXml();
    }

    /** 授权通过 */
    public boolean isPassed() {
        // This is a prefix match. PASS_CALL_AUTH_CODE passes, while the two other codes begin with
        // "#FAILURE#" and fail.
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static CallAuthPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        // The reply may echo caller, callee and type, and absent tags become empty strings. The
        // four request-only values are set to empty.
        CallAuthPack pack = new CallAuthPack(f.getOrDefault("CallerID", ""), f.getOrDefault("CalleeID", ""),
                f.getOrDefault("CallType", ""), "", "", "", "");
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.callID = f.getOrDefault("CallID", "");
        pack.callPrice = f.getOrDefault("CallPrice", "");
        pack.acceptCallType = f.getOrDefault("AcceptCallType", "");
        pack.token = f.getOrDefault("Token", "");
        return pack;
    }

    /** 授权结果：通过、对方不存在、待定 */
    public static final String PASS_CALL_AUTH_CODE = "#SUCCESS#";
    public static final String ANCHOR_NOT_EXIST_CODE = "#FAILURE#$Member_None$";
    public static final String PENDING_CALL_AUTH_CODE = "#FAILURE#$Pending$";

    /** 应答中的授权结果（同 returnFlag） */
    public String callAuth = "";
    /** 是否免费通话 */
    public String callFree = "";

    /** JSON 请求体（应答也为 JSON） */
    public String toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("CallerID", callerID).put("CalleeID", calleeID).put("CallType", callType)
                    .put("VideoPrice", videoPrice).put("AudioPrice", audioPrice).put("IsFree", isFree).put("Source", source);
        } catch (org.json.JSONException e) {
            // JSONObject.put declares the checked JSONException, so it is rethrown unchecked and
            // toJson needs no throws clause.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** 读 JSON 应答，无应答时为 null */
    public static CallAuthPack parse(org.json.JSONObject json) {
        // A null reply yields null rather than an empty pack, so callers must check for null
        // before calling isPassed.
        if (json == null) {
            return null;
        }
        CallAuthPack pack = new CallAuthPack(json.optString("CallerID"), json.optString("CalleeID"),
                json.optString("CallType"), "", "", "", "");
        // optString returns an empty string for absent keys, so every field is non-null after this
        // parse.
        pack.returnFlag = json.optString("ReturnFlag");
        pack.returnText = json.optString("ReturnText");
        pack.callAuth = pack.returnFlag;
        pack.callFree = json.optString("CallFree");
        pack.callID = json.optString("CallID");
        pack.callPrice = json.optString("CallPrice");
        pack.acceptCallType = json.optString("AcceptCallType");
        pack.token = json.optString("Token");
        return pack;
    }
}

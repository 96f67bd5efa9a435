/*
 * Carries the data for a refund (fee reduction) request or an evaluation on a call that was
 * placed, and turns it into server requests. The four URL builders each return a PortCall address
 * tagged with a new random Unid and a fixed Port name. The four XML builders each return the
 * matching POST body, read from the pack passed in and escaped through escapeXml. A caller pairs a
 * URL builder with the XML builder of the same name. writeToParcel flattens all thirteen fields,
 * including those no XML builder reads, in one fixed order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.knowchat.config.AppConfig;

import java.util.UUID;

/**
 * 功能: 已拨打聊天，退款（减免）、投诉（评价）包
 */
public class CallRefundEvaluatePack implements Parcelable {

    /**
     * Each XML builder below reads only some of these fields; dialerNickname, dialerIcon,
     * pickerNickname, pickerIcon and recordId travel only through the parcel.
     */
    public String dialer;
    public String dialerNickname;
    public String dialerIcon;
    public String picker;
    public String pickerNickname;
    public String pickerIcon;
    public String callId;
    public String chatId;
    public String recordId;
    public String refundContent;
    public String recordUrl;
    /** 减免申请时--审核状态 */
    public int refundStatus;
    /** 评价时--评价星级 */
    public int evaluateScore;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Writes the eleven strings first and the two ints last. CREATOR must read them back in
        // exactly this order and type, or every later field shifts.
        out.writeString(dialer);
        out.writeString(dialerNickname);
        out.writeString(dialerIcon);
        out.writeString(picker);
        out.writeString(pickerNickname);
        out.writeString(pickerIcon);
        out.writeString(callId);
        out.writeString(chatId);
        out.writeString(recordId);
        out.writeString(refundContent);
        out.writeString(recordUrl);
        out.writeInt(refundStatus);
        out.writeInt(evaluateScore);
    }
    /**
     * Parcelable requires a public static field with this exact name; the Android runtime looks it
     * up to rebuild packs from a parcel.
     */
    public static final Creator<CallRefundEvaluatePack> CREATOR = new CallRefundEvaluatePackCreator();

    /** 转义 XML 文本中的特殊字符，null 按 "null" 输出 */
    private static String escapeXml(String value) {
        // The & is replaced first so the & inside &lt; and &gt; is not escaped again; "a<b&c"
        // becomes "a&lt;b&amp;c". Quotes are left alone, which element text allows.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

   /**
    * <pre>功能：构建 收费语音聊天拨叫者申请退款提交地址</pre><br>
    *
    */
    public String refundDialerApplyingUrl() {

        // Unid is a fresh random UUID with its hyphens removed and its letters upper-cased, giving
        // 32 hex characters, so every call returns a different address. The four URL builders
        // differ only in the Port value.
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" +
                UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() +
                "&Port=RefundDialerApplying";
    }

   /**
    * <pre>功能：由申请退款XML实体对象中构造申请退款Post Body</pre><br>
    * @param callRefundEvaluatePack 申请退款实体对象
    */
    public String refundDialerApplyingXml(CallRefundEvaluatePack callRefundEvaluatePack) {
     // The body is read from the pack passed in, not from this object, so one instance can build
     // the body for another. Every text value goes through escapeXml, so a null field is sent as
     // the text null.
     StringBuffer xmlPack = new StringBuffer();
        xmlPack.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
        xmlPack.append("<RefundDialerApplyingOnPack>");
        xmlPack.append("<CallID>"+escapeXml(callRefundEvaluatePack.callId)+"</CallID>");
        // RefundFlag is a fixed literal in both refund bodies, not taken from any field.
        xmlPack.append("<RefundFlag>DialerApplying</RefundFlag>");
        xmlPack.append("<RefundContent>"+escapeXml(callRefundEvaluatePack.refundContent)+"</RefundContent>");
        xmlPack.append("<RecordUrl>"+escapeXml(callRefundEvaluatePack.recordUrl)+"</RecordUrl>");
        xmlPack.append("<Dialer>"+escapeXml(callRefundEvaluatePack.dialer)+"</Dialer>");
        xmlPack.append("<Picker>"+escapeXml(callRefundEvaluatePack.picker)+"</Picker>");
        xmlPack.append("</RefundDialerApplyingOnPack>");

        return xmlPack.toString();
    }

   /**
    * <pre>功能：构建 收费聊天申请退款提交地址(商务逻辑)</pre><br>
    *
    */
    public String caRefundDialerApplyingUrl() {

        // Same address form as refundDialerApplyingUrl but aimed at the
        // CAChatCallRefundDialerApplying port; pair it with caRefundDialerApplyingXml.
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" +
                UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() +
                "&Port=CAChatCallRefundDialerApplying";
    }

   /**
    * <pre>功能：由申请退款XML实体对象中构造申请退款Post Body（商务逻辑）</pre><br>
    * @param callRefundEvaluatePack 申请退款实体对象
    */
    public String caRefundDialerApplyingXml(CallRefundEvaluatePack callRefundEvaluatePack) {
     StringBuffer xmlPack = new StringBuffer();
        xmlPack.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
        // Writes the same child elements, in the same order, as refundDialerApplyingXml; only the
        // root element name differs.
        xmlPack.append("<CAChatCallRefundDialerApplyingOnPack>");
        xmlPack.append("<CallID>"+escapeXml(callRefundEvaluatePack.callId)+"</CallID>");
        xmlPack.append("<RefundFlag>DialerApplying</RefundFlag>");
        xmlPack.append("<RefundContent>"+escapeXml(callRefundEvaluatePack.refundContent)+"</RefundContent>");
        xmlPack.append("<RecordUrl>"+escapeXml(callRefundEvaluatePack.recordUrl)+"</RecordUrl>");
        xmlPack.append("<Dialer>"+escapeXml(callRefundEvaluatePack.dialer)+"</Dialer>");
        xmlPack.append("<Picker>"+escapeXml(callRefundEvaluatePack.picker)+"</Picker>");
        xmlPack.append("</CAChatCallRefundDialerApplyingOnPack>");

        return xmlPack.toString();
    }

   /**
    * <pre>功能：构建 服务提供者修改评价内容提交地址</pre><br>
    *
    */
    public String provideChatEvaluateModifyUrl() {

        // Same address form as the other builders, for the ProvideChatEvaluateModify port; pair it
        // with provideChatEvaluateModifyXml.
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" +
                UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() +
                "&Port=ProvideChatEvaluateModify";
    }

   /**
    * <pre>功能：由 服务提供者评价内容XML实体对象中构造评价修改内容Post Body</pre><br>
    * @param callRefundEvaluatePack 评价实体对象
    */
    public String provideChatEvaluateModifyXml(CallRefundEvaluatePack callRefundEvaluatePack) {
     StringBuffer xmlPack = new StringBuffer();
        xmlPack.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
        xmlPack.append("<ProvideChatEvaluateModifyOnPack>");
        // In this body Dialer and Picker come first, and ChatID is included; the consumer modify
        // body has no ChatID.
        xmlPack.append("<Dialer>"+escapeXml(callRefundEvaluatePack.dialer)+"</Dialer>");
        xmlPack.append("<Picker>"+escapeXml(callRefundEvaluatePack.picker)+"</Picker>");
        xmlPack.append("<CallID>"+escapeXml(callRefundEvaluatePack.callId)+"</CallID>");
        xmlPack.append("<ChatID>"+escapeXml(callRefundEvaluatePack.chatId)+"</ChatID>");
        // EvaluateText is always sent empty. The evaluation content travels in EvaluateMark, taken
        // from refundContent, and evaluateScore is not sent at all.
        xmlPack.append("<EvaluateText></EvaluateText>");
        xmlPack.append("<EvaluateMark>"+escapeXml(callRefundEvaluatePack.refundContent)+"</EvaluateMark>");
        xmlPack.append("</ProvideChatEvaluateModifyOnPack>");

        return xmlPack.toString();
    }

   /**
    * <pre>功能：构建 收费聊天消费者针对服务提供者评价内容修改内容提交地址</pre><br>
    *
    */
    public String consumeChatCallEvaluateModifyUrl() {

        // Same address form as the other builders, for the ConsumeChatCallEvaluateModify port;
        // pair it with consumeChatCallEvaluateModifyXml.
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" +
                UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() +
                "&Port=ConsumeChatCallEvaluateModify";
    }

   /**
    * <pre>功能：由收费聊天消费者评价服务提供者内容XML实体对象中构造评价修改内容Post Body</pre><br>
    * @param callRefundEvaluatePack 评价实体对象
    */
    public String consumeChatCallEvaluateModifyXml(CallRefundEvaluatePack callRefundEvaluatePack) {
     StringBuffer xmlPack = new StringBuffer();
        xmlPack.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
        xmlPack.append("<ConsumeChatCallEvaluateModifyOnPack>");
        xmlPack.append("<CallID>"+escapeXml(callRefundEvaluatePack.callId)+"</CallID>");
        xmlPack.append("<Dialer>"+escapeXml(callRefundEvaluatePack.dialer)+"</Dialer>");
        xmlPack.append("<Picker>"+escapeXml(callRefundEvaluatePack.picker)+"</Picker>");
        // As in the provider body, EvaluateText stays empty and EvaluateMark carries
        // refundContent.
        xmlPack.append("<EvaluateText></EvaluateText>");
        xmlPack.append("<EvaluateMark>"+escapeXml(callRefundEvaluatePack.refundContent)+"</EvaluateMark>");
        xmlPack.append("</ConsumeChatCallEvaluateModifyOnPack>");

        return xmlPack.toString();
    }

}

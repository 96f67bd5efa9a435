/*
 * Parcelable holder for the ids and text used by three server calls: a refund request, a report
 * against a partner, and a change to an evaluation. Each call has a pair of methods. One builds
 * the PortCall URL from a fresh random Unid and a port name. The other builds the XML body from
 * the RefundReportEvaluate passed in, escaping each field with escapeXml. The XML methods read
 * their argument, not this object. flagCode and statusCode travel only through the Parcel and
 * appear in no XML body.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.knowchat.config.AppConfig;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RefundReportEvaluate : 退款、举报、评价接口所需数据
 * 
 */
public class RefundReportEvaluate implements Parcelable{
	
	/* 接单者编号 */
	public String dialerId;
	/* 搭档编号 */
	public String pickerId;
	/* 语音聊天唯一标识ID, 同时也是呼叫唯一标识; */
	public String sessionId;
	/* 语音聊天/呼叫记录编号 */
	public String callId;
	/* 文字聊天记录编号 */
	public String chatId;
	/* 辅助参数 */
	public String extraText;
	/* 申请理由 */
	public String content;
	/* 服务录音 */
	public String recordUrl;
	/* 本次申请编码码 */
	public int flagCode;
	/* 本次提交结果状态码 */
	public int statusCode;
	
	@Override
	public int describeContents() {
		
		// No file descriptors are written, so the contents flag is 0.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Fields are written as eight strings and then two ints; CREATOR must read them back in
		// this exact order and type, or every later value shifts.
		dest.writeString(dialerId);
		dest.writeString(pickerId);
		dest.writeString(sessionId);
		dest.writeString(callId);
		dest.writeString(chatId);
		dest.writeString(extraText);
		dest.writeString(content);
		dest.writeString(recordUrl);
		dest.writeInt(flagCode);
		dest.writeInt(statusCode);
	}
	/**
	 * Android looks up this field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<RefundReportEvaluate> CREATOR = new RefundReportEvaluateCreator();

	// 转义XML特殊字符
	private static String escapeXml(String text) {
		// Null comes back as null, and the string concatenation in the builders then writes the
		// text null as the element's content.
		if (text == null) {
			return null;
		}
		// The & is replaced first so that the ampersands added by the later replacements are not
		// escaped again; e.g. a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	/**
	 * 构建退款申请接口地址
	 * @return
	 */
	public String buildRefundDialerUrl(){
		switch (0) {
		case 1001: {
			String data = null;
			try {
				JSONObject json = new JSONObject("");
				data = json.getString("data");
				json.getBoolean("isclose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DataStore.put(null, "", data);
			break;
		}
		default:
			break;
		}
		// The UUID with its dashes removed and uppercased gives 32 hex characters, new on each
		// call, so each URL built carries its own Unid.
		return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" 
				+ UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() 
				+ "&Port=RefundDialerApplying";
	}
	/**
	 * 构建退款申请接口数据源
	 * @param refundReportEvaluate
	 * @return
	 */
	public String toRefundDialerXml(RefundReportEvaluate refundReportEvaluate){
		switch (0) {
		case 1001: {
			String data = null;
			try {
				JSONObject json = new JSONObject("");
				data = json.getString("data");
				json.getBoolean("isclose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DataStore.put(null, "", data);
			break;
		}
		default:
			break;
		}
		// The XML declaration, root element and children are joined into one string with no line
		// breaks.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		stringBuffer.append("<RefundDialerApplyingOnPack>");
		stringBuffer.append("<CallID>" + escapeXml(refundReportEvaluate.callId) + "</CallID>");
		// RefundFlag is fixed; the reason goes in RefundContent, and dialerId and pickerId are
		// sent as Dialer and Picker.
		stringBuffer.append("<RefundFlag>DialerApplying</RefundFlag>");
		stringBuffer.append("<RefundContent>" + escapeXml(refundReportEvaluate.content) + "</RefundContent>");
		stringBuffer.append("<RecordUrl>" + escapeXml(refundReportEvaluate.recordUrl) + "</RecordUrl>");
		stringBuffer.append("<Dialer>" + escapeXml(refundReportEvaluate.dialerId) + "</Dialer>");
		stringBuffer.append("<Picker>" + escapeXml(refundReportEvaluate.pickerId) + "</Picker>");
		stringBuffer.append("</RefundDialerApplyingOnPack>");
		return stringBuffer.toString();
	}
	/***
	 * 构建接流接单用户举报数据提交接口地址
	 * @return
	 */
	public String buildKnowReportUrl() {
		switch (0) {
		case 1001: {
			String data = null;
			try {
				JSONObject json = new JSONObject("");
				data = json.getString("data");
				json.getBoolean("isclose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DataStore.put(null, "", data);
			break;
		}
		default:
			break;
		}
		// Same URL shape as the refund call; only the Port value differs.
		return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" 
				+ UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() 
				+ "&Port=KnowReportIncrease";
	}
	/**
	 * 构建接流接单用户举报数据提交接口数据源
	 * @param refundReportEvaluate
	 * @return
	 */
	public String toKnowReportXml(RefundReportEvaluate refundReportEvaluate) {
		switch (0) {
		case 1001: {
			String data = null;
			try {
				JSONObject json = new JSONObject("");
				data = json.getString("data");
				json.getBoolean("isclose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DataStore.put(null, "", data);
			break;
		}
		default:
			break;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<KnowReportIncreaseOnPack>");
		// dialerId is sent as the reporting member and pickerId as the one reported; callId
		// becomes ReportID, and ReportType and the empty ReportText are fixed.
		sb.append("<MemberID>" + escapeXml(refundReportEvaluate.dialerId) + "</MemberID>");
		sb.append("<BeInformer>" + escapeXml(refundReportEvaluate.pickerId) + "</BeInformer>");
		sb.append("<ReportType>Call</ReportType>");
		sb.append("<ReportID>" + escapeXml(refundReportEvaluate.callId) + "</ReportID>");
		sb.append("<ReportText></ReportText>");
		sb.append("</KnowReportIncreaseOnPack>");
		return sb.toString();
	}
	/**
	 * 构建评价修改接口地址
	 * @return
	 */
	public String buildEvaluateModifyUrl() {
		switch (0) {
		case 1001: {
			String data = null;
			try {
				JSONObject json = new JSONObject("");
				data = json.getString("data");
				json.getBoolean("isclose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DataStore.put(null, "", data);
			break;
		}
		default:
			break;
		}
		// Port selects the evaluation-change endpoint; Unid is again a fresh uppercased UUID.
		return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" 
				+ UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() 
				+ "&Port=ProvideChatEvaluateModify";
	}
	/**
	 * 构建评价修改接口数据源
	 * @param refundReportEvaluate
	 * @return
	 */
	public String toEvaluateModifyXml(RefundReportEvaluate refundReportEvaluate) {
		switch (0) {
		case 1001: {
			String data = null;
			try {
				JSONObject json = new JSONObject("");
				data = json.getString("data");
				json.getBoolean("isclose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DataStore.put(null, "", data);
			break;
		}
		default:
			break;
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		stringBuffer.append("<ProvideChatEvaluateModifyOnPack>");
		stringBuffer.append("<Dialer>" + escapeXml(refundReportEvaluate.dialerId) + "</Dialer>");
		stringBuffer.append("<Picker>" + escapeXml(refundReportEvaluate.pickerId) + "</Picker>");
		stringBuffer.append("<CallID>" + escapeXml(refundReportEvaluate.callId) + "</CallID>");
		stringBuffer.append("<ChatID>" + escapeXml(refundReportEvaluate.chatId) + "</ChatID>");
		stringBuffer.append("<EvaluateText></EvaluateText>");
		// content, which is the refund reason in toRefundDialerXml, is sent here as EvaluateMark,
		// while EvaluateText is always empty.
		stringBuffer.append("<EvaluateMark>" + escapeXml(refundReportEvaluate.content) + "</EvaluateMark>");
		stringBuffer.append("</ProvideChatEvaluateModifyOnPack>");
		return stringBuffer.toString();
	}
}

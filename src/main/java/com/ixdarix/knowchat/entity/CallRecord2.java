/*
 * Plain data holder for a call named in a refund message; every field defaults to "" rather than
 * null.
 */
package com.ixdarix.knowchat.entity;

/**
 * 退款消息体里的通话：通话编号、主叫与被叫，以及退款所属会员
 */
public class CallRecord2 {

	public String callId = "";
	public String callerId = "";
	public String callerName = "";
	public String calleeId = "";
	public String calleeName = "";
	/** 退款所属会员及其昵称 */
	public String memberId = "";
	public String nickname = "";
}

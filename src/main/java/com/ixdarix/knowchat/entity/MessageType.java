/*
 * Holds the string codes for message types, grouped into nested classes by category. Each code is
 * a category tag between # signs, optionally followed by a kind between $ signs. Prefix constants
 * end at the category tag, so a startsWith test against one matches every kind in that category,
 * while a full code matches a single kind. REFUND and RECOMMEND instead hold bare three-letter
 * session codes, which are used as the addresser of home-screen rows.
 */
package com.ixdarix.knowchat.entity;

/**
 * 消息类型："#类别#$种类$"；各类别的前缀、固定类型，以及消息首页各系统会话的编号
 */
public class MessageType {

	/** 通话异常（交给 CallState） */
	public static final class Call {
		public static final String prefix = "#CAL#";
	}

	/** 账号指令 */
	public static final class Account {
		public static final String exit = "#CMD#$UserForceQuit$";
		public static final String freeze = "#CMD#$UserLoginForbid$";
	}

	/** 好友会话 */
	public static final class Chat {
		public static final String prefix = "#FRN#";
	}

	/** 陌生人会话 */
	public static final class Media {
		public static final String prefix = "#STG#";
	}

	public static final class Friend {
		/**
		 * All three friend codes carry the #POP# tag, the same letters as the POP system session
		 * code.
		 */
		public static final String invite = "#POP#$FriendInvite$";
		public static final String added = "#POP#$FriendAdded$";
		public static final String delete = "#POP#$FriendDelete$";
	}

	/** 动态评论、点赞 */
	public static final class Comment {
		public static final String prefix = "#PCC#";
		public static final String comment = "#PCC#$Comment$";
		public static final String praise = "#PCC#$Praise$";
	}

	/** 收益 */
	public static final class Receipt {
		public static final String prefix = "#RCT#";
	}

	/** 官方通知 */
	public static final class Official {
		public static final String prefix = "#OFC#";
	}

	/** 知聊提醒 */
	public static final class Remind {
		public static final String prefix = "#RMD#";
	}

	/** 公告（与提醒同列） */
	public static final class Notice {
		public static final String prefix = "#NTC#";
	}

	/** 通话退款 */
	public static final class Refund {
		public static final String prefix = "#REF#";
	}

	/** 已读回执 */
	public static final class Read {
		public static final String haveRead = "#RED#$HaveRead$";
	}

	/** 礼物、图片等付费内容 */
	public static final class GiftMessageType {
		public static final String prefix = "#GFT#";
		/**
		 * code and GIFT hold the identical string, so a comparison against either one matches the
		 * same messages.
		 */
		public static final String code = "#GFT#$Gift$";
		public static final String GIFT = "#GFT#$Gift$";
		public static final String IMAGE = "#GFT#$Image$";
		public static final String IMAGE_ALT = "#GFT#$ImageAlt$";
		public static final String PAID_IMAGE = "#GFT#$PaidImage$";
		public static final String GIFT_RECEIVE = "#GFT#$GiftReceive$";
		public static final String RECEIVED_GIFT = "#GFT#$ReceivedGift$";
		public static final String CALL_GIFT = "#GFT#$CallGift$";
		public static final String KNOW_CALL_GIFT = "#GFT#$KnowCallGift$";
		public static final String CUSTOM_GIFT = "#GFT#$CustomGift$";
		public static final String COMMON_GIFT = "#GFT#$CommonGift$";
		/**
		 * These two camel-case names follow the same #GFT#$Kind$ pattern as the upper-case
		 * constants above.
		 */
		public static final String realtimeGift = "#GFT#$RealtimeGift$";
		public static final String presentGift = "#GFT#$PresentGift$";
	}

	/** 消息首页的系统会话：编号即会话对方（addresser） */
	public static final class REFUND {
		/**
		 * A bare code without # or $ marks, unlike the message-type strings above; it names a
		 * home-screen session rather than a message kind.
		 */
		public static final String code = "REF";
	}

	public static final class RECOMMEND {
		public static final String code = "RMD";
	}
}

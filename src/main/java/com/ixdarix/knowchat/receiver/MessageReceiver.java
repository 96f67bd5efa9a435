/*
 * Receives broadcasts carrying a parcelled KnowMessage and routes it by substring matches on its
 * messageType. Call-state, account-exit and account-freeze messages are handled first and end
 * processing. Other messages are stored through MessageDao, then matched against official, chat or
 * media, friend, comment, receipt, remind or notice, refund, gift and read-receipt types. A match
 * refreshes the open screen for that type, or else saves a home-list row and updates the badge.
 * Alerts go through notifyOrPop: a pop-up activity when locked, otherwise a single system
 * notification summarizing counts kept in static fields. Every message that reaches routing ends
 * with a "test" broadcast so the home screen refreshes.
 */
package com.ixdarix.knowchat.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.melrarel.ui.cacall.video.VideoConsumeActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.guard.LoginActivity;
import com.ixdarix.knowchat.activity.message.CommentMsgActivity;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.activity.message.OFCMessageActivity;
import com.ixdarix.knowchat.activity.message.POPMessageActivity;
import com.ixdarix.knowchat.activity.message.ReceiptMsgActivity;
import com.ixdarix.knowchat.activity.message.RefHomeActivity;
import com.ixdarix.knowchat.activity.message.RefundCallActivity;
import com.ixdarix.knowchat.activity.message.RmdMessageActivity;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.CallRecord2;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.entity.MessageSetting;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.fragment.MessageFragment;
import com.ixdarix.knowchat.service.MessageNotifyFormatter;
import com.ixdarix.knowchat.service.MessagePopActivity;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.MessageReminder;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 消息接受者
 */
public class MessageReceiver extends BroadcastReceiver {

	/**
	 * messageDao, activityManager and packageName are assigned in onReceive; saveHomeMessage,
	 * updateAppBadge and isAppInForeground rely on them, so they need onReceive to have run first
	 * on this instance.
	 */
	private MessageDao messageDao;
	private ActivityManager activityManager;
	private String packageName;
	private RequestQueue requestQueue;

	/**
	 * Refund details parsed from the current message when it is a refund; the later refund branch
	 * reads it to choose which screen to refresh.
	 */
	private CallRecord2 refundInfo;

	private MessageNotifyFormatter notificationHelper;

	/**
	 * Number of notifications posted, static so it keeps counting across receiver instances in one
	 * process; this class only increments it.
	 */
	public static int notifyCount = 0;

	/**
	 * Maps each sender to the value of notifyCount at that sender's latest notification; the map's
	 * size is the distinct-sender count used in the multi-sender title.
	 */
	public static HashMap<String, Integer> messageTypeCounts = new HashMap<String, Integer>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without extras, or without a parcelled message, are ignored.
		if (intent == null || intent.getExtras() == null)
			return;
		KnowMessage msg = intent.getExtras().getParcelable("message");
		if (msg == null)
			return;
		messageDao = MessageDao.getInstance(context);
		// 收到新消息
		msg.state = "1";
		// 备份一个消息
		KnowMessage newMessage = copyMessage(msg);

		notificationHelper = new MessageNotifyFormatter();
		activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		packageName = context.getPackageName();

		// When someone is logged in, messages addressed to another member are dropped; with no
		// logged-in member every message passes this check.
		if (MyApplication.loginMember != null && !msg.receiver.equals(MyApplication.loginMember.memberID))
			return;
		String msgBody = msg.messageType;

		// The checks are substring tests taken in order, so a type containing the call prefix is
		// handled as a call before any other match is tried.
		if (msgBody.contains(MessageType.Call.prefix)) {
			// 收到通话异常消息时调用相应的方法
			requestQueue = Volley.newRequestQueue(context);
			CallState.handle(context, msg, requestQueue);
		} else if (MessageType.Account.exit.equals(msgBody)) {
			// 子账号已经退出，不再接受其他消息
			PreferenceUtils.putBoolean(context, ConfigKeys.KEY_SERVICE_STOPPED, true);
			Intent i = new Intent();
			i.setClass(context, LoginActivity.class);
			i.putExtra(LoginActivity.ALERT_TYPE_EXTRA, msgBody);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (MessageType.Account.freeze.equals(msgBody)) {
			// 子账号已经被冻结，不接受任何消息
			PreferenceUtils.putBoolean(context, ConfigKeys.KEY_SERVICE_STOPPED, true);
			Intent i = new Intent();
			i.setClass(context, LoginActivity.class);
			i.putExtra(LoginActivity.ALERT_TYPE_EXTRA, msgBody);
			MessageBody freezeBody = MessageBodyParser.parseBody(msg.messageBody);
			// If the freeze body cannot be parsed, a null alert text is passed to the login
			// screen.
			i.putExtra(LoginActivity.ALERT_TEXT_EXTRA, freezeBody != null ? freezeBody.text : null);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			// 退款消息：提醒并解析退款信息
			if (msg.messageType.contains(MessageType.Refund.prefix)) {
				newMessage.sender = "ref";
				notifyOrPop(context, newMessage);
				refundInfo = MessageBodyParser.parseRefund(msg.messageBody);
				if (refundInfo != null) {
					msg.relatedId = refundInfo.memberId;
				}
				msg.flag = "1";
			}

			// 知币消息推送
			if (msg.messageType.contains(MessageType.GiftMessageType.prefix)) {
				MessageBody body = MessageBodyParser.parseBody(msg.messageBody);
				if (body != null)
					msg.relatedId = body.relatedId;
			}

			// 预存文本消息
			KnowMessage waitingTextMessage = null;
			// A text message whose body has a non-empty waitingText yields a second message.
			// createWaitingTextMessage inserts it into the DB, so it is stored before msg itself.
			if (msg.messageType.contains("Text")) {
				MessageBody body = MessageBodyParser.parseBody(msg.messageBody);
				if (body != null && StringUtils.isNotEmpty(body.waitingText)) {
					waitingTextMessage = createWaitingTextMessage(msg);
				}
			}

			// Insert failures are only printed; routing below still runs for the message.
			try {
				messageDao.insertMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only the first matching branch runs, so the order of these tests decides the
			// handling of types that contain more than one prefix. In most branches an open screen
			// is refreshed directly, and only when it is closed are the home row and badge
			// written.
			if (msgBody.contains(MessageType.Official.prefix)) {
				newMessage.sender = "ofc";
				notifyOrPop(context, newMessage);
				// 更新官方通知
				if (OFCMessageActivity.ofcMessageActivity != null) {
					OFCMessageActivity.ofcMessageActivity.refreshUI(msg);
				} else {
					saveHomeMessage(msg);
					updateAppBadge(context, MessageType.Official.prefix);
				}
			} else if (msgBody.contains(MessageType.Chat.prefix)
					|| msgBody.contains(MessageType.Media.prefix)) {
				// 更新好友聊天界面
				notifyOrPop(context, newMessage);
				// The chat screen refreshes only when it is showing a conversation with this
				// sender; the waiting-text message, when one was created, is shown right after the
				// original.
				if (FriendChatActivity.friendChatActivity != null
						&& msg.sender.equals(FriendChatActivity.addresser)) {
					FriendChatActivity.friendChatActivity.refreshUI(msg);
					if (msg.messageType.contains("Text") &&
							waitingTextMessage != null)
						FriendChatActivity.friendChatActivity.refreshUI(waitingTextMessage);

					// The badge key is the type up to and including its last '#', so "A#B" gives
					// "A#". A type with no '#' gives an empty key, which makes updateAppBadge
					// remind regardless of settings; nothing is updated when the sender is the
					// logged-in member.
					if (!msg.sender.equals(MyApplication.loginMember.memberID)) {
						updateAppBadge(
								context,
								msgBody.substring(0, msgBody.lastIndexOf("#") + 1));
					}
				} else {
					saveHomeMessage(msg);
					updateAppBadge(context,
							msgBody.substring(0, msgBody.lastIndexOf("#") + 1));
				}
			} else if (msgBody.contains(MessageType.Friend.invite)) {
				// Invites get no badge update. When the invite screen is closed, saveHomeMessage
				// builds a row, but it reaches only the message list fragment and is never written
				// to the DB.
				newMessage.sender = "addFriend";
				notifyOrPop(context, newMessage);
				// 更新POP邀请好友界面
				if (POPMessageActivity.popMessageActivity != null) {
					POPMessageActivity.popMessageActivity.refreshUI(msg);
				} else {
					saveHomeMessage(msg);
				}

			} else if (msgBody.contains(MessageType.Comment.prefix)) {

				newMessage.sender = "pcc";
				notifyOrPop(context, newMessage);
				// 更新动态通知
				if (CommentMsgActivity.commentMsgActivity != null) {
					CommentMsgActivity.commentMsgActivity.refreshUI(msg);
				} else {
					saveHomeMessage(msg);
					updateAppBadge(context, MessageType.Comment.prefix);
				}
			} else if (msgBody.contains(MessageType.Receipt.prefix)) {

				newMessage.sender = "rct";
				notifyOrPop(context, newMessage);
				// 更新收益历史界面
				if (ReceiptMsgActivity.receiptMsgActivity != null) {
					ReceiptMsgActivity.receiptMsgActivity.refreshUI(msg);
				} else {
					saveHomeMessage(msg);
					updateAppBadge(context, MessageType.Receipt.prefix);
				}
			} else if (msgBody.contains(MessageType.Remind.prefix) || msgBody.contains(MessageType.Notice.prefix)) {
				newMessage.sender = "rmd";
				notifyOrPop(context, newMessage);
				// 更新知聊提醒界面
				if (RmdMessageActivity.rmdActivity != null) {
					RmdMessageActivity.rmdActivity.refreshUI(msg);
				} else {
					saveHomeMessage(msg);
					updateAppBadge(context,
							msgBody.substring(0,
									msgBody.lastIndexOf("#") + 1));
				}
			} else if (msgBody.contains(MessageType.Friend.delete)) {
				// 删好友
				if (FriendChatActivity.friendChatActivity != null
						&& msg.sender.equals(FriendChatActivity.addresser)) {
					// A deletion only updates an open chat with this sender; no home row, badge or
					// alert is produced.
					FriendChatActivity.friendChatActivity.deletFriendUI();
				}
			} else if (msgBody.contains(MessageType.Friend.added)) {
				// An added-friend message likewise only updates an open chat with this sender.
				if (FriendChatActivity.friendChatActivity != null
						&& msg.sender.equals(FriendChatActivity.addresser)) {
					FriendChatActivity.friendChatActivity.addFriendUI();
				}
			} else if (msgBody.contains(MessageType.Refund.prefix)) {
				// 退款消息
				// The refund screen is refreshed only when the refund belongs to the current
				// member; otherwise the home row is saved and the refund home screen refreshed.
				if (RefundCallActivity.refundCallActivity != null
						&& refundInfo != null
						&& MyApplication.loginMember.memberID.equals(refundInfo.memberId)) {
					// 更新退款界面
					RefundCallActivity.refundCallActivity.refreshUI();
				} else {
					// The refund home screen is refreshed separately from the row save, and the
					// badge uses the refund prefix as its settings key.
					saveHomeMessage(msg);
					if (RefHomeActivity.refHomeActivity != null) {
						RefHomeActivity.refHomeActivity.refreshUI();
					}

					updateAppBadge(context, MessageType.Refund.prefix);
				}
			}

			// 知币消息推送
			else if (msgBody.contains(MessageType.GiftMessageType.prefix)) {
				// Gift messages update the badge first, even when the chat is open, then pass msg
				// to each call screen that currently has an instance, so several screens can
				// receive the same message.
				updateAppBadge(context, MessageType.GiftMessageType.prefix);
				if (FriendChatActivity.friendChatActivity != null
						&& msg.sender.equals(FriendChatActivity.addresser)) {
					FriendChatActivity.friendChatActivity.refreshUI(msg);
				} else {
					saveHomeMessage(msg);
				}

				// 通知正在显示的通话界面
				if (com.melrarel.ui.friend.audio.AudioDialActivity.isInstanciated()) {
					com.melrarel.ui.friend.audio.AudioDialActivity.instance().receiveMessage(msg);
				}

				if (com.melrarel.ui.friend.audio.AudioPickerCallingActivity.isInstanciated()) {
					com.melrarel.ui.friend.audio.AudioPickerCallingActivity.instance().receiveMessage(msg);
				}

				if (com.melrarel.ui.friend.video.VideoDialActivity.isInstanciated()) {
					com.melrarel.ui.friend.video.VideoDialActivity.instance().receiveMessage(msg);
				}

				if (com.melrarel.ui.cacall.audio.AudioConsumeActivity.isInstanciated()) {
					com.melrarel.ui.cacall.audio.AudioConsumeActivity.instance().receiveMessage(msg);
				}

				if (com.melrarel.ui.cacall.audio.AudioAcquireCallingActivity.isInstanciated()) {
					com.melrarel.ui.cacall.audio.AudioAcquireCallingActivity.instance().receiveMessage(msg);
				}

				if (VideoConsumeActivity.isInstanciated()) {
					VideoConsumeActivity.instance().receiveMessage(msg);
				}

				if (VideoAcquireCallingActivity.isInstanciated()) {
					VideoAcquireCallingActivity.instance().receiveMessage(msg);
				}
			}

			// 已读回执
			else if (msg.messageType.contains(MessageType.Read.haveRead)) {
				// The receipt's body names the acknowledged message by messageId; that stored
				// message's state becomes "10" and an open chat with the sender is told through
				// refreshHaveRead.
				MessageBody body = MessageBodyParser.parseBody(msg.messageBody);

				if (body != null) {
					messageDao.updateState("10",
							body.messageId);

					if (FriendChatActivity.friendChatActivity != null
							&& msg.sender.equals(FriendChatActivity.addresser)) {
						FriendChatActivity.friendChatActivity.refreshHaveRead(body.messageId, "");
					}
				}
			}

			// 通知消息首页刷新
			Intent intent1 = new Intent("test");
			intent1.putExtra("receiver", true);
			context.sendBroadcast(intent1);
		}
	}

	/**
	 * 执行消息通知或者弹出消息提醒
	 *
	 * @param context 消息上下文
	 * @param msg     接收的消息
	 */
	@SuppressLint("NewApi") private void notifyOrPop(Context context, KnowMessage msg) {
		// 根据锁屏状态，执行不同的业务
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// 执行消息通知
		if (keyguardManager.isKeyguardLocked()) {
			// 在锁屏状态下，如果是在通话中则不弹出消息提醒
			if (!isAppInForeground() && !AppConfig.isCalling) {
				// 弹出消息提醒悬浮窗提示Activity
				Intent intent = new Intent(context, MessagePopActivity.class);
				// The pop-up opens only when the device is locked, the app's task is not on top
				// and no call is active; otherwise a locked device gets no alert here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("message", msg);

				context.startActivity(intent);
			}
		} else {
			// When unlocked, showMessageNotification still posts nothing if the app is in the
			// foreground.
			showMessageNotification(msg, context);
		}

		// 刷新消息提醒悬浮窗
		if (MessagePopActivity.popActivity != null) {
			// An existing pop-up is refreshed whether or not a new one was started above.
			MessagePopActivity.popActivity.refreshServeralUI(msg);
		}
	}

	// 将消息更新到消息首页
	public void saveHomeMessage(KnowMessage msg) {
		// Row keys are fixed labels for invite, receipt, comment, refund, remind and official
		// types, and the sender id for all others, notice types included. Invite and refund rows
		// need a parsed body; a parse failure leaves messageHome null and nothing is saved.
		KnowMessageHome messageHome = null;
		// Invites are matched here by exact type, whereas onReceive matched them by substring.
		if (MessageType.Friend.invite.equals(msg.messageType)) {
			CallRecord2 hangUp = MessageBodyParser.parseCallRecord(msg.messageBody);
			if (hangUp != null) {
				messageHome = new KnowMessageHome("POP", msg.senderIcon,
						hangUp.nickname, msg.messageType,
						msg.messageBody, "",
						msg.sendTime, "1",
						msg.messageId);
			}
		} else if (msg.messageType.contains(MessageType.Receipt.prefix)) {
			messageHome = new KnowMessageHome("RCT", msg.senderIcon,
					"", msg.messageType,
					msg.messageBody, "",
					msg.sendTime, "1",
					msg.messageId);
		} else if (msg.messageType.contains(MessageType.Comment.prefix)) {
			messageHome = new KnowMessageHome("PCC", msg.senderIcon,
					"", msg.messageType,
					msg.messageBody, "",
					msg.sendTime, "1",
					msg.messageId);
		} else if (msg.messageType.contains(MessageType.Refund.prefix)) {
			CallRecord2 refund = MessageBodyParser.parseRefund(msg.messageBody);
			if (refund != null) {
				messageHome = new KnowMessageHome("REF", msg.senderIcon,
						refund.nickname, msg.messageType,
						msg.messageBody, "",
						msg.sendTime, "1",
						msg.messageId);
			}
		} else if (msg.messageType.contains(MessageType.Remind.prefix)) {
			messageHome = new KnowMessageHome("RMD", msg.senderIcon, "", msg.messageType, msg.messageBody,
					"", msg.sendTime, "1", msg.messageId);
		} else if (msg.messageType.contains(MessageType.Official.prefix)) {
			messageHome = new KnowMessageHome("OFC", msg.senderIcon,
					"", msg.messageType,
					msg.messageBody, "",
					msg.sendTime, "1",
					msg.messageId);
		} else {
			messageHome = new KnowMessageHome(msg.sender, msg.senderIcon,
					msg.senderName, msg.messageType,
					msg.messageBody, "",
					msg.sendTime, "1",
					msg.messageId);
		}
		// When the message list fragment exists it receives the row directly; otherwise the row
		// goes to the DB, except invite rows, which are not persisted.
		if (MessageFragment.instance != null && messageHome != null) {
			MessageFragment.instance.updateHome(messageHome);
		} else if (messageHome != null && !MessageType.Friend.invite.equals(messageHome.messageType)) {
			messageDao.saveMessageHome(messageHome);
		}
	}

	/**
	 * 更新消息提醒,与未回复消息
	 *
	 * @param context     上下文
	 * @param messageType 消息类型
	 */
	private void updateAppBadge(Context context, String messageType) {
		// No reminder is given while a call is in progress.
		if (AppConfig.isCalling)
			return;

		// An empty key reminds without consulting any setting.
		if (StringUtils.isEmpty(messageType)) {
			MessageReminder.getInstance(context).remind();
		} else {
			// 消息提醒未回复消息更新
			MessageSetting messageDetailInfo =
					MyApplication.messageSettings.get(messageType);
			// Settings are read from memory first, then from the DB; a missing setting gives no
			// reminder, and only muteState "0" gives one.
			if (messageDetailInfo == null) {
				// 当无法从内存中获取最新的消息详情信息时，再从DB中获取
				messageDetailInfo =
						messageDao.querySetting(messageType);
			}
			if (messageDetailInfo != null
					&& "0".equals(messageDetailInfo.muteState)) {
				MessageReminder.getInstance(context).remind();
			}
		}
	}

	/**
	 * 发送消息通知
	 *
	 * @param knowMessage 消息对象
	 * @param context     上下文
	 */
	@SuppressLint("NewApi")
	public void showMessageNotification(KnowMessage knowMessage,
										Context context) {
		// Nothing is posted while the app's task is on top, as checked through the running-task
		// list.
		if (knowMessage == null || isAppInForeground()) {
			return;
		}

		// Example: two messages from sender A, then one from B, give notifyCount 3 and the map
		// {A:2, B:3}. The size is 2, so the title combines 2 senders with 3 messages.
		notifyCount++;
		messageTypeCounts.put(knowMessage.sender,
				notifyCount);
		String secBody = MessageNotifyFormatter.getNotifyText(knowMessage);

		if (messageTypeCounts.size() > 1) {
			// ID 123 is the one postNotification uses, so each new post replaces the earlier
			// notification.
			cancelNotification(123, context);
			String title = context.getString(R.string.notify_have)
					+ messageTypeCounts.size()
					+ context.getString(R.string.notify_send)
					+ notifyCount
					+ context.getString(R.string.notify_new_info);
			routeNotification(knowMessage, secBody, title, context, false);

		} else {
			// In the single-sender case, a null text from getNotifyText means nothing is posted.
			if (secBody != null) {
				cancelNotification(123, context);
				// The title is the category prefix plus the text, for example "退款:" followed by
				// the text for a refund; chat types get an empty prefix, and notifyWithText adds
				// the sender name.
				String notificationPrefix = notificationPrefix(knowMessage);
				routeNotification(knowMessage, secBody, notificationPrefix + secBody,
						context, true);
			}
		}
	}

	public KnowMessage findMessage(String jsonMessage) {
		return MessageBodyParser.parseMessage(jsonMessage);
	}

	private boolean isAppInForeground() {
		// Compares the package of the top activity in the most recent task with this app's
		// package; an empty task list counts as background.
		List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
		return (taskList.size() > 0 && packageName.equals(taskList.get(0).topActivity.getPackageName()));
	}

	public void cancelNotification(int notificationId, Context context) {
		// Any exception from the lookup or cancel is swallowed.
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
		} catch (Exception e) {
		}
	}

	public void postNotification(
			String subject, String secondText, Context context
	) {
		// Nothing is posted during a call.
		if (AppConfig.isCalling) {
			return;
		}

		NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent();
		notificationIntent.setPackage(context.getPackageName());
		// This content intent, which carries only the package, is handed to the helper and
		// replaced further down.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String title = "知聊";

		int no_icon;
		int sm_icon;
		Resources res = context.getResources();

		no_icon = R.drawable.notify_ic_launcher;
		sm_icon = 0;

		// The helper receives subject as the notification text; the delete and content intents set
		// below override what it builds.
		Notification notification = com.melrarel.notification.NotificationHelper.createNotification(context, title, subject, no_icon, BitmapFactory.decodeResource(res, R.drawable.ic_launcher), null, contentIntent);

		// 当滑动或者通过按钮清除此通知时触发
		notificationIntent.setAction("android.intent.action.MY_BROADCAST");
		// The same Intent object is reused with a new action each time, and each getBroadcast call
		// takes its state at that moment.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.deleteIntent = pIntent;

		// 通过点击直接打开相应页面后此通知自动被消除
		notificationIntent.setAction("android.intent.action.NOTIFY_BROADCAST");
		// Because its action differs, this PendingIntent is distinct from the delete one even
		// though both use request code 0.
		PendingIntent nIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = nIntent;
		// secondText becomes the ticker, while subject is the body text given to the helper.
		notification.tickerText = secondText;
		// Assigning the flag replaces any flags the helper set, leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// With the fixed ID 123, only one notification from this receiver is visible at a time.
		notifyManager.notify(123, notification);
	}

	/**
	 * 浅拷贝消息
	 *
	 * @param msg 消息对象
	 * @return 返回浅拷贝的消息实例
	 */
	private KnowMessage copyMessage(KnowMessage msg) {
		// Fields not copied here, such as extraInfo and extraData, keep KnowMessage's defaults in
		// the copy.
		KnowMessage newMessage = new KnowMessage();
		newMessage.receiver = msg.receiver;
		newMessage.sender = msg.sender;
		newMessage.senderName = msg.senderName;
		newMessage.senderIcon = msg.senderIcon;
		newMessage.messageBody = msg.messageBody;
		newMessage.sendTime = msg.sendTime;
		newMessage.attachment = msg.attachment;
		newMessage.messageId = msg.messageId;
		newMessage.messageType = msg.messageType;
		newMessage.receiverName = msg.receiverName;
		newMessage.remark = msg.remark;
		newMessage.state = msg.state;
		newMessage.extraState = msg.extraState;
		newMessage.relatedId = msg.relatedId;
		newMessage.flag = msg.flag;
		return newMessage;
	}

	/**
	 * 根据消息类型执行对应的消息通知
	 *
	 * @param knowMessage  消息对象
	 * @param secBody      消息内容
	 * @param notification 消息提醒
	 * @param context      上下文
	 * @param singleSender 是否只有一个发送者
	 */
	private void routeNotification(KnowMessage knowMessage,
								   String secBody, String notification, Context context, boolean singleSender) {
		// Category types post a fixed label plus the text as the ticker. Comment and praise are
		// matched by exact type and the others by substring, while everything else goes to
		// notifyWithText with the sender's name.
		if (knowMessage.messageType.contains(MessageType.Refund.prefix)) {
			postNotification(notification, "退款:" + secBody,
					context);
		} else if (knowMessage.messageType.contains(MessageType.Official.prefix)) {
			postNotification(notification, "知聊官方:" + secBody,
					context);
		} else if (knowMessage.messageType.contains(MessageType.Remind.prefix)) {
			postNotification(notification, "知聊提醒:" + secBody,
					context);
		} else if (knowMessage.messageType.contains(MessageType.Friend.invite)) {
			postNotification(notification, "新朋友:" + secBody,
					context);
		} else if (MessageType.Comment.comment.equals(knowMessage.messageType)) {
			postNotification(notification, "动态评论:" + secBody,
					context);
		} else if (MessageType.Comment.praise.equals(knowMessage.messageType)) {
			postNotification(notification, "动态被赞:" + secBody,
					context);
		} else if (knowMessage.messageType.contains(MessageType.Receipt.prefix)) {
			postNotification(notification,
					"收入提醒:" + secBody, context);
		} else {
			notifyWithText(knowMessage, notification, secBody, context, singleSender);
		}
	}

	/**
	 * 根据消息类型获取通知前缀
	 *
	 * @param knowMessage 消息对象
	 * @return 通知前缀，无对应类型时为空字符串
	 */
	private String notificationPrefix(KnowMessage knowMessage) {
		// Uses the same order and matching rules as routeNotification, so the title prefix agrees
		// with the ticker label.
		String firstBody = "";
		if (knowMessage.messageType.contains(MessageType.Refund.prefix)) {
			firstBody = "退款:";

		} else if (knowMessage.messageType.contains(MessageType.Official.prefix)) {
			firstBody = "知聊官方:";
		} else if (knowMessage.messageType.contains(MessageType.Remind.prefix)) {
			firstBody = "知聊提醒:";
		} else if (knowMessage.messageType.contains(MessageType.Friend.invite)) {
			firstBody = "新朋友:";
		} else if (knowMessage.messageType.equals(MessageType.Comment.comment)) {
			firstBody = "动态评论:";
		} else if (knowMessage.messageType.equals(MessageType.Comment.praise)) {
			firstBody = "动态被赞:";
		} else if (knowMessage.messageType.contains(MessageType.Receipt.prefix)) {
			firstBody = "收入提醒:";
		}
		return firstBody;
	}

	/**
	 * 带发送者名称的消息通知
	 *
	 * @param knowMessage  消息对象
	 * @param notification 通知内容
	 * @param secBody      提示文字
	 * @param context      上下文
	 * @param singleSender 是否只有一个发送者
	 */
	private void notifyWithText(KnowMessage knowMessage, String notification,
								String secBody, Context context, boolean singleSender) {
		// Only the single-sender title gets the sender name, for example "A:" followed by the
		// text; with several senders the title stays the count summary, and the ticker always
		// carries the name.
		if (singleSender)
			postNotification(knowMessage.senderName + ":" + notification,
					knowMessage.senderName + ":" + secBody, context);
		else
			postNotification(notification,
					knowMessage.senderName + ":" + secBody, context);
	}

	/**
	 * 生成待发文本消息并保存
	 *
	 * @param msg 收到的消息
	 */
	private KnowMessage createWaitingTextMessage(KnowMessage msg) {
		// A random UUID with dashes removed and upper-cased gives a 32-character id.
		String id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		String now = DateUtil.getCurrentTime(DateUtil.DATE_FORMAT);
		// Sender, receiver and body are taken from the received message, the send time is now, and
		// the type is "kWaingText".
		KnowMessage waitingMessage =
				new KnowMessage(id, msg.sender, msg.receiver, now, msg.receiverName, "kWaingText",
						msg.messageBody, msg.attachment, msg.remark, msg.state, msg.extraState, msg.relatedId, msg.flag,
						msg.extraInfo, msg.extraData, msg.extraParam, msg.extraValue, msg.extraNote);
		messageDao.insertMessage(waitingMessage);
		return waitingMessage;
	}
}

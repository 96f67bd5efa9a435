/*
 * After the server accepts a paid photo, builds the paid-image message, stores it and its
 * conversation entry, refreshes an open chat screen and sends the message to the peer. The two
 * public constructors differ only in which call screen they serve, and each step picks its values
 * from whichever of dial or picker is set. The body is an XML string holding the thumbnail with
 * its key, the full image, the price and the current call id.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.network.PackXml;

/**
 * 付费照片已登记：组成付费照片消息（缩略图?键、原图、价格、通话编号），存库、刷新聊天并发给对方
 */
class ImageUploadSuccessListener implements Response.Listener<Object> {

	private AudioDialActivity dial;
	private AudioPickerCallingActivity picker;
	/**
	 * thumb and key are joined as thumb?key inside UrlImage1; PicPagerAdapter later cuts
	 * everything from the ? on to get the thumbnail path.
	 */
	private final String thumb, key, image, price, messageId, sendTime;

	ImageUploadSuccessListener(AudioDialActivity dial, String thumb, String key, String image, String price,
			String messageId, String sendTime) {
		this(thumb, key, image, price, messageId, sendTime);
		this.dial = dial;
	}

	ImageUploadSuccessListener(AudioPickerCallingActivity picker, String thumb, String key, String image,
			String price, String messageId, String sendTime) {
		this(thumb, key, image, price, messageId, sendTime);
		this.picker = picker;
	}

	/**
	 * Shared field setup for both public constructors, which then set only one of dial or picker.
	 */
	private ImageUploadSuccessListener(String thumb, String key, String image, String price, String messageId,
			String sendTime) {
		this.thumb = thumb;
		this.key = key;
		this.image = image;
		this.price = price;
		this.messageId = messageId;
		this.sendTime = sendTime;
	}

	@Override
	public void onResponse(Object response) {
		// A reply counts as success only if its ReturnFlag field contains #SUCCESS#; a missing
		// field is treated like a failure and goes through ImageUploadErrorListener.
		String flag = PackXml.fields(String.valueOf(response)).get("ReturnFlag");
		if (flag == null || !flag.contains("#SUCCESS#")) {
			(dial != null ? new ImageUploadErrorListener(dial) : new ImageUploadErrorListener(picker)).onErrorResponse(null);
			return;
		}
		String callId = dial != null ? dial.callID : picker.callID;
		String type = MessageType.GiftMessageType.PAID_IMAGE;
		// On the dialing screen the local user is the dialer and the peer is the picker; on the
		// answering screen the roles are reversed, so sender and receiver swap.
		String sender = dial != null ? dial.callInfo.dialerId : picker.pickerMemberID;
		String receiver = dial != null ? dial.callInfo.pickerId : picker.dialerMemberID;
		// Example: thumb /p/a.jpg, key k, image /p/b.jpg and price 5 give UrlImage1 /p/a.jpg?k,
		// UrlImage2 /p/b.jpg and ImagePrice 5.
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallImage><UrlImage1>" + thumb + "?" + key
				+ "</UrlImage1><UrlImage2>" + image + "</UrlImage2><ImagePrice>" + price + "</ImagePrice><CallID>"
				+ callId + "</CallID></KnowCallImage>";
		KnowMessage km = new KnowMessage(messageId, sender, receiver, sendTime, "", type, body, "", "", "", "",
				callId, "", "11", "", "", "", "");
		// The conversation entry is keyed by the peer (addresser is the receiver) and carries the
		// peer's name and photo, so the list shows the other party.
		KnowMessageHome home = new KnowMessageHome();
		home.addresser = receiver;
		home.nickname = dial != null ? dial.callInfo.pickerName : picker.dialerNickName;
		home.iconImage = dial != null ? dial.callInfo.pickerPhoto : picker.dialerIconImage2;
		home.messageType = type;
		home.messageBody = body;
		home.sendTime = sendTime;
		// The message is saved before the chat screen is refreshed and before it is sent, so both
		// steps work with a stored message.
		if (dial != null) {
			dial.messageDao.insertMessage(km);
			dial.messageDao.saveMessageHome(home);
		} else {
			picker.messageDao.insertMessage(km);
			picker.messageDao.saveMessageHome(home);
		}
		// The chat screen is reached through a static reference and is refreshed only when that
		// reference is set.
		if (FriendChatActivity.friendChatActivity != null) {
			FriendChatActivity.friendChatActivity.refreshUI(km);
		}
		if (dial != null) {
			dial.sendMessageByType(type, km, thumb, image);
		} else {
			picker.sendMessageByType(type, km, thumb, image);
		}
	}
}

/*
 * Handles incoming push messages from the GCM base intent service. A payload in the "message"
 * extra goes to the application's push message parser, then the message service is either resumed
 * or started so it handles the message. The registration, unregistration and error callbacks do
 * nothing.
 */
package com.melrarel.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.service.MessageService;

/**
 * GCM 推送：消息（"message" 中的 JSON）与个推透传一样放入消息队列，再唤醒或启动消息服务
 */
public class GCMService extends GCMBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		String payload = intent.getStringExtra("message");
		// Intents without a "message" extra are dropped before anything is parsed or any service
		// is touched.
		if (payload == null) {
			return;
		}
		MyApplication.pushMessageParser.parse(payload);
		// The running thread is resumed only when the service reports ready and already has a
		// message thread; in every other case the service is started instead.
		if (MessageService.isReady() && MessageService.instance().messageThread != null) {
			MessageService.instance().messageThread.setPaused(false);
		} else {
			context.startService(new Intent(context, MessageService.class));
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}
}

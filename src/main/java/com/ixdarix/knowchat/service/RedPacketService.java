/*
 * Looks up a share red packet on the server when started with the word type and call ID as extras.
 * IntentService handles each intent on its worker thread, one at a time. The lookup is skipped
 * while RedPacketShareActivity reports a red packet open. Otherwise the request is posted to the
 * Volley queue, and RedPacketResponseListener receives the call ID and word type along with the
 * result.
 */
package com.ixdarix.knowchat.service;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.melrarel.ui.friend.RedPacketShareActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.ShareWordQueryPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 分享红包查询Service
 */
public class RedPacketService extends IntentService {
	private RequestQueue mQueue;

	public RedPacketService() {
		super("RedPacketService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The queue is taken in onCreate so that it exists before any intent is handled.
		this.mQueue = RequestManager.getInstance(this).getRequestQueue();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (RedPacketShareActivity.redPacketIsOpen) {
			return;
		}
		queryRedPacket(intent);
	}

	private void queryRedPacket(Intent intent) {
		// This stays an empty string when no member is logged in or the member has an empty ID.
		String callMemberID = "";
		if (MyApplication.loginMember != null) {
			if (StringUtils.isNotEmpty(MyApplication.loginMember.memberID)) {
				callMemberID = MyApplication.loginMember.memberID;
			}
		}
		String strWordType = intent.getStringExtra("WordType");
		String strCallID = intent.getStringExtra("callId");
		ShareWordQueryPack shareWordQueryPack = new ShareWordQueryPack(
				callMemberID, strWordType);
		ApiRequest redPacketQueryRequest = new ApiRequest(Request.Method.POST,
				shareWordQueryPack.getUrl(), new RedPacketResponseListener(this,
						strCallID, strWordType), new RedPacketErrorListener(
						this));
		redPacketQueryRequest.setRequestBody(shareWordQueryPack.getBody());
		// Volley sends the request asynchronously, so onHandleIntent returns as soon as the
		// request is queued.
		mQueue.add(redPacketQueryRequest);
	}

}

package com.ixdarix.knowchat.service;

import android.app.IntentService;
import android.content.Intent;

import com.a.a.p;
import com.melrarel.ui.friend.RedPacketShareActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.ApiRequest;
import com.ixdarix.knowchat.entity.ShareWordQueryPack;
import com.ixdarix.knowchat.util.RequestQueueHelper;
import com.ixdarix.knowchat.util.StringUtil;

/**
 * 分享红包查询Service
 */
public class RedPacketService extends IntentService {
	private p mQueue;

	public RedPacketService() {
		super("RedPacketService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.mQueue = RequestQueueHelper.getInstance(this).getRequestQueue();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (RedPacketShareActivity.redPacketIsOpen) {
			return;
		}
		queryRedPacket(intent);
	}

	private void queryRedPacket(Intent intent) {
		String callMemberID = "";
		if (MyApplication.currentMember != null) {
			if (StringUtil.isNotEmpty(MyApplication.currentMember.memberID)) {
				callMemberID = MyApplication.currentMember.memberID;
			}
		}
		String strWordType = intent.getStringExtra("WordType");
		String strCallID = intent.getStringExtra("callId");
		ShareWordQueryPack shareWordQueryPack = new ShareWordQueryPack(
				callMemberID, strWordType);
		ApiRequest redPacketQueryRequest = new ApiRequest(1,
				shareWordQueryPack.getUrl(), new RedPacketResponseListener(this,
						strCallID, strWordType), new RedPacketErrorListener(
						this));
		redPacketQueryRequest.setRequestBody(shareWordQueryPack.getRequestBody());
		mQueue.a(redPacketQueryRequest);
	}

}

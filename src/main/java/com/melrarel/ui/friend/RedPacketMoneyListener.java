/*
 * Reads the claim reply's XML fields through PackXml. On success it opens the share screen with
 * the share fields, plus callId and wordType copied from this screen's own intent, and then
 * finishes.
 */
package com.melrarel.ui.friend;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 领取红包应答：成功时带分享文案打开分享界面并关闭拆红包界面，失败弹出提示
 */
class RedPacketMoneyListener implements Response.Listener<String> {

	private final OpenRedPacketActivity activity;

	RedPacketMoneyListener(OpenRedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Map<String, String> pack = PackXml.fields(response);
		String flag = pack.get("ReturnFlag");
		// A missing ReturnFlag counts as failure. The check uses contains, so a flag with extra
		// text around #SUCCESS# still passes.
		if (flag == null || !flag.contains("#SUCCESS#")) {
			activity.showFailDialog();
			return;
		}
		Intent intent = new Intent(activity, RedPacketShareActivity.class);
		// Fields absent from the reply are passed on as null extras.
		intent.putExtra("shareTitle", pack.get("ShareTitle"));
		intent.putExtra("shareText", pack.get("ShareText"));
		intent.putExtra("shareUrl", pack.get("ShareUrl"));
		intent.putExtra("shareIconUrl", pack.get("ShareImageUrl"));
		intent.putExtra("remark", pack.get("Remark"));
		intent.putExtra("callId", activity.getIntent().getStringExtra("callId"));
		intent.putExtra("wordType", activity.getIntent().getStringExtra("wordType"));
		activity.startActivity(intent);
		activity.finish();
	}
}

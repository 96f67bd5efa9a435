/*
 * Clickable span that opens the in-app browser with the incivility rules page. The page is titled
 * in Chinese and loaded from the configured server URL, with the viewer's member id as the Mid
 * query parameter.
 */
package com.ixdarix.knowchat.activity.detail;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.config.AppConfig;

/** “查看不文明条例”：打开规则页 */
class IncivilizationSpanListener extends ClickableSpan {

	private final ProvideChatDetailActivity activity;

	IncivilizationSpanListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(activity, BaseBrowserH5Activity.class);
		intent.putExtra("titleName", "不文明标签规则");
		intent.putExtra("webUrl", AppConfig.serverUrl + "Misc/IncivilizationRule.aspx?Mid=" + activity.memberID);
		activity.startActivity(intent);
	}
}

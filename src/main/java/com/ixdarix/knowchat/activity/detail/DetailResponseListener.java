/*
 * Handles the detail reply. A failure toasts the server's text and closes the page. Otherwise it
 * stores the detail, fills the page, and picks the bottom bar by comparing the viewer's member id
 * with the provider id.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ProvideChatDetail;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 知聊详情：填页面；自己的知聊显示暂停/修改/删除，别人的显示拨打与私信并查是否已收藏；取不到时提示并关页 */
class DetailResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	DetailResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		ProvideChatDetail detail = ProvideChatDetail.parse(response);
		if (!detail.isSuccess()) {
			ToastUtils.show(activity, detail.returnText);
			activity.finish();
			return;
		}
		activity.pcDetail = detail;
		activity.initData();
		// memberID must be non-null here, since equals is called on it.
		activity.isPublishBySelf = activity.memberID.equals(detail.providerID);
		if (activity.isPublishBySelf) {
			activity.showBottomSelfLayout();
		} else {
			activity.showBottomChatLayout();
			// The attention state is queried only for chats published by someone else.
			activity.queryAttentionExist();
		}
	}
}

/*
 * Applies an intimacy-list reply to the host fragment. On ReturnFlag "1" it replaces the host's
 * list in place, then, if the RecyclerView exists, creates and attaches the adapter on first use
 * or notifies it afterwards, updates the empty-list state and subscribes to online state for the
 * new members.
 */
package com.ixdarix.knowchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.knowchat.bean.IntimacyMembersBean;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.List;

/**
 * 亲密关系列表应答：刷新列表、空列表提示与在线状态订阅
 */
class IntimacyBrowseSuccessListener implements Response.Listener<String> {

    private final NoticeIntimacyFragment host;

    IntimacyBrowseSuccessListener(NoticeIntimacyFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        if (host.mSwipeRefreshIntimacy != null) {
            host.mSwipeRefreshIntimacy.setRefreshing(false);
        }
        if (!"1".equals(PackXml.fields(response).get("ReturnFlag"))) {
            if (host.mContext != null) {
                ToastUtils.show(host.mContext, PackXml.fields(response).getOrDefault("ReturnText", ""));
            }
            return;
        }
        List<IntimacyMembersBean> list = IntimacyMembersBean.parseList(response);
        // The list is refilled even when the RecyclerView is null, so an adapter built later from
        // intimacyMembersList already holds this data.
        host.intimacyMembersList.clear();
        host.intimacyMembersList.addAll(list);
        if (host.mRvIntimacy == null) {
            return;
        }
        if (host.mIntimacyMembersAdapter == null) {
            host.mIntimacyMembersAdapter = host.new IntimacyMembersBrowseAdapter(host.intimacyMembersList);
            host.mRvIntimacy.setAdapter(host.mIntimacyMembersAdapter);
        } else {
            host.mIntimacyMembersAdapter.notifyDataSetChanged();
        }
        host.setDataNull(host.intimacyMembersList);
        host.subscribeOnlineState(list);
    }
}

/*
 * Pull-down on the invitee list simply calls the activity's requestInvitees; this listener does
 * not end the refresh itself.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新：重新请求邀请数据
 */
class InviteesRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final FemaleInviteesActivity activity;

    InviteesRefreshListener(FemaleInviteesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestInvitees();
    }
}

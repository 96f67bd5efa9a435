/*
 * Volley success callback for AcquireFragment's order list query. On #SUCCESS#, a load-more reply
 * is merged into the adapter's list and a refresh reply replaces it. In every case it then resets
 * the fragment's paging fields and schedules the next poll, unless polling was stopped.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AcquireChat;
import com.ixdarix.knowchat.entity.AcquireListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢聊订单查询结果：刷新（refreshType 1）时替换列表，订单有变化才播放入场动画；
 * 加载更多（refreshType 2）时追加列表中还没有的订单。之后回到从最新查询，未手动停止时 5 秒后再查
 */
class QuerySuccessListener implements Response.Listener<Object> {

    /**
     * The delay between polls, in milliseconds. QueryErrorListener also uses it.
     */
    static final int POLL_INTERVAL = 5000;

    private final AcquireFragment host;

    QuerySuccessListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object response) {
        if (host.mContext == null) {
            return;
        }
        host.mSwipeRefresh.setRefreshing(false);
        AcquireListRequest reply = AcquireListRequest.parse(String.valueOf(response));
        if ("#SUCCESS#".equals(reply.returnFlag)) {
            // data is the adapter's own list, so adding or clearing it changes what the adapter
            // shows.
            List<AcquireChat> data = host.mAcquireAdapter.getData();
            if (host.refreshType == 2) {
                for (AcquireChat chat : reply.acquireList) {
                    // contains uses AcquireChat.equals, so orders already listed are skipped. New
                    // orders keep the order they have in the reply.
                    if (!data.contains(chat)) {
                        data.add(chat);
                    }
                }
                host.mAcquireAdapter.notifyDataSetChanged();
            } else if (!new ArrayList<>(data).equals(reply.acquireList)) {
                data.clear();
                data.addAll(reply.acquireList);
                host.playLayoutAnimation(host.getAnimationSetFromLeft(), false);
            }
        }
        // These resets run whatever the reply flag, so even a failed load-more goes back to
        // querying from the newest, with empty start call ids.
        host.refreshType = 1;
        host.startUnitCallID = "";
        host.startHigherCallID = "";
        if (!host.isCanceled) {
            host.timerLoadData(POLL_INTERVAL);
        }
    }
}

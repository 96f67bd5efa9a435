/*
 * When scrolling stops at the bottom, finds the last unit-price and last higher-price order IDs in
 * the adapter data and requests the next page after them with refresh type 2.
 */
package com.ixdarix.knowchat.activity.acquire;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.AcquireChat;

import java.util.List;

/**
 * 滑到底部：从列表中最后一个普通价、高价订单之后加载更多
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    private final AcquireFragment host;

    ScrollListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        List<AcquireChat> data = host.mAcquireAdapter.getData();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.canScrollVertically(1) || data.isEmpty()) {
            return;
        }
        // The second entry of AppConfig.acquirePrices counts as the higher price; with fewer
        // entries it is empty and every order counts as unit-price.
        String higherPrice = AppConfig.acquirePrices.length > 1 ? AppConfig.acquirePrices[1] : "";
        String lastUnit = "";
        String lastHigher = "";
        // Each cursor is overwritten on every match, so it ends as the last such order in list
        // order; a price type absent from the list leaves its cursor empty.
        for (AcquireChat chat : data) {
            if (higherPrice.equals(chat.price)) {
                lastHigher = chat.orderID;
            } else {
                lastUnit = chat.orderID;
            }
        }
        host.refreshType = 2;
        host.startUnitCallID = lastUnit;
        host.startHigherCallID = lastHigher;
        host.queryAcquireData(2);
    }
}

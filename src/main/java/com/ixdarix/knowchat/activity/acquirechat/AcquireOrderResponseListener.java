/*
 * Passes the grab-order reply as a string, together with the order it was sent for, to the home
 * screen's handlerToPackData, which acts on its status.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AcquireChatOrder;

/**
 * 抢聊订单应答：交给首页按状态处理（抢到即拨打发起人）
 */
class AcquireOrderResponseListener implements Response.Listener<Object> {

    private final AcquireChatHome home;
    /**
     * Kept so the reply is handled with the order that produced it.
     */
    private final AcquireChatOrder order;

    AcquireOrderResponseListener(AcquireChatHome home, AcquireChatOrder order) {
        this.home = home;
        this.order = order;
    }

    @Override
    public void onResponse(Object response) {
        home.handlerToPackData(String.valueOf(response), order);
    }
}

/*
 * Responds to a tap on the global acquire prompt by switching the main frame to its home tab and
 * posting a TabSwitchEvent that names the acquire fragment.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.ixdarix.knowchat.activity.acquire.GlobalAcquireView;
import com.ixdarix.knowchat.entity.AcquireInfo;
import com.ixdarix.knowchat.event.TabSwitchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 点全局抢聊提示：回到首页并切到抢聊分区
 */
class AcquireListener implements GlobalAcquireView.OnAcquireListener {

    private final MainFrameActivity host;

    AcquireListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onAcquire(AcquireInfo info) {
        host.selectTab(MainFrameActivity.TAB_HOME);
        // The tab is selected first, then the event carries the target section name to its
        // subscribers.
        EventBus.getDefault().post(new TabSwitchEvent("GoToAcquireFragment"));
    }
}

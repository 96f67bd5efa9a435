/*
 * On price confirmation, posts a CloseEvent that carries the previewed image path and the chosen
 * price on the default EventBus, then finishes the preview activity.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import com.ixdarix.knowchat.event.CloseEvent;
import com.ixdarix.knowchat.view.PriceDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 预览页定价框确定：发出带照片与价格的 CloseEvent（选图页随之关闭），并关闭预览页
 */
class BrowsePriceConfirmListener implements PriceDialog.OnSelectListener {

    private final PickImageBrowseActivity host;
    private final String imagePath;

    BrowsePriceConfirmListener(PickImageBrowseActivity host, String imagePath) {
        this.host = host;
        this.imagePath = imagePath;
    }

    @Override
    public void onSelect(String price) {
        // Subscribers get the event before the host starts finishing.
        EventBus.getDefault().post(new CloseEvent(imagePath, price));
        host.finish();
    }
}

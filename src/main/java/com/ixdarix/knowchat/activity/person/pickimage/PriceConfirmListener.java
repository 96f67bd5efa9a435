/*
 * Delivers a confirmed price for an image path in one of two ways, fixed by the constructor. Built
 * from PickImageActivity, setPriceHost is null and it posts a CloseEvent with path and price on
 * the default EventBus. Built from PhotoSetPriceActivity, it finishes any live album screens,
 * hands path and price back, and finishes that activity.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.app.Activity;
import android.content.Intent;

import com.ixdarix.knowchat.event.CloseEvent;
import com.ixdarix.knowchat.view.PriceDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 定价框确定：拍照定价页把照片与价格交回全部照片页（由它返回给打开选图的页面）；
 * 选图页发出带照片与价格的 CloseEvent，选图页随之关闭
 */
class PriceConfirmListener implements PriceDialog.OnSelectListener {

    private final PhotoSetPriceActivity setPriceHost;
    private final String imagePath;

    PriceConfirmListener(PhotoSetPriceActivity host) {
        this.setPriceHost = host;
        this.imagePath = host.imagePath;
    }

    PriceConfirmListener(PickImageActivity host, String imagePath) {
        this.setPriceHost = null;
        this.imagePath = imagePath;
    }

    @Override
    public void onSelect(String price) {
        if (setPriceHost == null) {
            EventBus.getDefault().post(new CloseEvent(imagePath, price));
            return;
        }
        if (ShowOneAlbumPhotoActivity.isActive()) {
            ShowOneAlbumPhotoActivity.getInstance().finish();
        }
        if (PhotoAlbumsOneActivity.isActive()) {
            PhotoAlbumsOneActivity.getInstance().finish();
        }
        // While the all-photos screen is alive, that screen returns the result itself. Otherwise
        // the result goes on this activity under the same two extra keys.
        if (ShowAllPhotoActivity.isActive()) {
            ShowAllPhotoActivity.getInstance().returnResult(imagePath, price);
        } else {
            setPriceHost.setResult(Activity.RESULT_OK, new Intent().putExtra(ShowAllPhotoActivity.EXTRA_IMAGE_PATH, imagePath)
                    .putExtra(ShowAllPhotoActivity.EXTRA_PRICE, price));
        }
        setPriceHost.finish();
    }
}

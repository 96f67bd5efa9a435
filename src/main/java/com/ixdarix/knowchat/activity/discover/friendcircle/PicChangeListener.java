/*
 * Reacts to the release page's image count. The add hint shows only when no image remains, and at
 * zero both the stored price and the price text are cleared, so deleting the last picture resets
 * the price.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

/**
 * 已选图片有增删：没有图片时显示添加提示并清掉价格
 */
class PicChangeListener implements PicGridAdapter.OnPicChangeListener {

    private final ReleaseDynamicActivity activity;

    PicChangeListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicChanged(int count) {
        activity.addHintText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        if (count == 0) {
            activity.price = "";
            activity.priceText.setText("");
        }
    }
}

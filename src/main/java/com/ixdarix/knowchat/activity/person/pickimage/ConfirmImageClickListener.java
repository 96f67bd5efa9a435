/*
 * Keeps the previewed image path fixed from construction and, on each click, passes it to the
 * host's uploadImage.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

/**
 * 单张预览的确认：查询价格区间后给这张照片定价
 */
class ConfirmImageClickListener implements View.OnClickListener {

    private final PickImageBrowseActivity host;
    private final String imagePath;

    ConfirmImageClickListener(PickImageBrowseActivity host, String imagePath) {
        this.host = host;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        host.uploadImage(imagePath);
    }
}

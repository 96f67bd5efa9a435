/*
 * Handles taps on a photo's check mark. It keeps at most one photo selected through the host's
 * shared mSelectedImage, and enables the apply view only while a photo is selected.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 点照片角上的选中标记：只选一张，再点一次取消；有选中时“使用”才可用
 */
class PhotoItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final PickImageActivity host;

    PhotoItemChildClickListener(PickImageActivity host) {
        this.host = host;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ImageBean image = (ImageBean) adapter.getItem(position);
        // Unchecks the earlier pick unless it is this same photo. In that case the toggle below
        // unchecks this photo and leaves nothing selected.
        if (host.mSelectedImage != null && host.mSelectedImage != image) {
            host.mSelectedImage.checked = false;
        }
        image.checked = !image.checked;
        host.mSelectedImage = image.checked ? image : null;
        host.mApplyView.setEnabled(host.mSelectedImage != null);
        adapter.notifyDataSetChanged();
    }
}

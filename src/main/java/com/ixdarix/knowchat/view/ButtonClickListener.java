/*
 * Click handler for the buttons of ViewPagePictureActivity. It reads and mutates the host's
 * picture list, page views, current index and removal counter directly, and signals the host by
 * sending PictureHandler messages through its handler.
 */
package com.ixdarix.knowchat.view;

import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 大图翻页的按钮：删除当前图片（删完即返回）、设当前图片为封面（排到第一张）后返回、关闭并返回
 */
class ButtonClickListener implements View.OnClickListener {

    private final ViewPagePictureActivity host;

    ButtonClickListener(ViewPagePictureActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bounds check skips the delete when the index is past the end of the list.
        if (id == R.id.btn_delect && host.indexs < host.picture.size()) {
            host.picture.remove(host.indexs);
            // Picture and page view are removed at the same index so both lists stay aligned for
            // the adapter.
            host.views.remove(host.indexs);
            host.removeIndex++;
            host.pageAdapter.notifyDataSetChanged();
            if (host.picture.isEmpty()) {
                host.handler.sendEmptyMessage(PictureHandler.RETURN);
                return;
            }
            // Clamps after deleting the last page: with 3 pictures at index 2, a delete leaves
            // size 2 and the index becomes 1.
            host.indexs = Math.min(host.indexs, host.picture.size() - 1);
            host.viewpage.setCurrentItem(host.indexs);
            host.handler.sendEmptyMessage(PictureHandler.REFRESH);
        } else if (id == R.id.btn_set && host.indexs < host.picture.size()) {
            // Moves the current picture to position 0 and keeps the others in order: [a,b,c] at
            // index 2 becomes [c,a,b].
            host.picture.add(0, host.picture.remove(host.indexs));
            host.handler.sendEmptyMessage(PictureHandler.RETURN);
        } else if (id == R.id.btn_colse) {
            host.handler.sendEmptyMessage(PictureHandler.RETURN);
        }
    }
}
